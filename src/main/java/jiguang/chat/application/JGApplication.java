package jiguang.chat.application;

import android.app.Application;

/**
 * The application class of the chat module; the app's own application extends it.
 */
public class JGApplication extends Application {
}
