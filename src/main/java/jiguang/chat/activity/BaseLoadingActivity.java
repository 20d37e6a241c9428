/*
 * A minimal AppCompat base activity that inflates the layout from the abstract getLayoutId in
 * onCreate, so subclasses find their views after calling super.
 */
package jiguang.chat.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseLoadingActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();
}
