/*
 * Base activity that sets the layout a subclass names through getResourceLayoutId and then runs
 * init, which writes getScreenName into an optional titleView. It also supplies one lazily loaded
 * asset font.
 */
package com.is.photoblender;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public abstract class CommonActivity extends AppCompatActivity
{
    private Typeface defaultFace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, so that findViewById in init can find titleView.
        setContentView(getResourceLayoutId());

        init(savedInstanceState);
    }

    @LayoutRes
    protected abstract int getResourceLayoutId();

    protected String getScreenName()
    {
        // Returns "CommonActivity" unless a subclass overrides this method, since it names this
        // class and not the runtime one.
        return CommonActivity.class.getSimpleName();
    }

    protected void init(@Nullable Bundle savedInstanceState)
    {
        TextView textView = findViewById(R.id.titleView);
        if (textView != null) {
            textView.setText(getScreenName());
        }
    }

    protected Typeface getDefaultFace()
    {
        // The font is loaded from assets once and reused on later calls.
        if (defaultFace == null) {
            defaultFace = Typeface.createFromAsset(getAssets(), "fonts/vlambassador.otf");
        }
        return defaultFace;
    }
}
