package com.ixsara.educationfuture.js;

/**
 * Base of the object a web page reaches as "Android". The page calls the @JavascriptInterface
 * methods of the subclass.
 */
public class JsBridge {
}
