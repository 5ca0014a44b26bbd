/*
 * A CommonDialog whose setters forward to the builder it was created with, so DialogHelper can
 * refill one dialog for different tips. A tap on the content view closes it, but only while it is
 * cancelable.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrerio.mixsdk.sdk.dialog.CommonDialog;

public class UpdateTipsDialog extends CommonDialog {

    private final Builder builder;
    private boolean cancelable;

    public UpdateTipsDialog(final Builder builder) {
        super(builder);
        this.builder=builder;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setTitle(@Nullable CharSequence text) {
        builder.setTitle(text);
    }

    public void setMessage(@Nullable String message){
        builder.setMessage(message);
    }

    public void setPositiveButton(CharSequence text, final View.OnClickListener clickListener){
        builder.setPositiveButton(text, clickListener);
    }

    public void setNegativeButton(CharSequence text, final View.OnClickListener clickListener){
        builder.setNegativeButton(text, clickListener);
    }


    @Override
    public void setContentView(@NonNull View contentView) {
        // Any existing click listener is replaced; a tap dismisses only when the last isCancelable
        // call passed true.
        contentView.setOnClickListener(null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelable){
                    dismiss();
                }
            }
        });

        super.setContentView(contentView);
    }

    /**
     * Sets all three: the builder, the flag read by the content tap, and the inherited
     * setCancelable for the back key.
     */
    public void isCancelable(boolean cancelable){
        builder.setCancelable(cancelable);
        this.cancelable=cancelable;
        setCancelable(cancelable);
    }

}
