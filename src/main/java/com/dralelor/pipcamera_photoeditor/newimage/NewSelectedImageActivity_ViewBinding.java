/*
 * Binds six views of NewSelectedImageActivity by resource id and writes them straight into its
 * fields; unbind later nulls those same fields and detaches the activity. Every view must already
 * be in the layout when the constructor runs, since each lookup is a required one.
 */
package com.dralelor.pipcamera_photoeditor.newimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dralelor.pipcamera_photoeditor.R;

public class NewSelectedImageActivity_ViewBinding implements Unbinder {
    private NewSelectedImageActivity target;

    @UiThread
    public NewSelectedImageActivity_ViewBinding(NewSelectedImageActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the
        // activity's whole view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewSelectedImageActivity_ViewBinding(NewSelectedImageActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this throw, with the quoted field
        // description in the message.
        target.recyclerGridView = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'recyclerGridView'", RecyclerView.class);
        target.mAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", ImageView.class);
        target.changeFrame = Utils.findRequiredViewAsType(source, R.id.changeFrame, "field 'changeFrame'", ImageView.class);
        target.img_text = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'img_text'", ImageView.class);
        target.img_tag = Utils.findRequiredViewAsType(source, R.id.img_tag, "field 'img_tag'", ImageView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.ads, "field 'adView'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSelectedImageActivity target = this.target;
        // Because target is nulled just below, a second unbind call lands here and throws, so
        // bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views.
        target.recyclerGridView = null;
        target.mAdd = null;
        target.changeFrame = null;
        target.img_text = null;
        target.img_tag = null;
        target.adView = null;
    }
}
