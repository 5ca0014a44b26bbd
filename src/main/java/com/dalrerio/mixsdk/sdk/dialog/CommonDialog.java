/*
 * A dialog whose content view is built in code from a Builder's values each time show runs. There
 * is no build method; the caller passes the Builder to the constructor. The Builder's fields are
 * read at show, so later changes to the builder apply to the next show. Each button runs its
 * optional listener, then dismisses.
 */
package com.dalrerio.mixsdk.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a message and one or two buttons, laid out from the builder each time it is shown. A
 * button runs its listener, if any, and dismisses the dialog.
 */
public class CommonDialog extends Dialog {

    /**
     * Kept by reference and read in show, not copied at construction.
     */
    private final Builder builder;

    public CommonDialog(Builder builder) {
        // The dialog takes the builder's context, which getContext later returns for the views.
        super(builder.context);
        this.builder = builder;
    }

    @Override
    public void show() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(builder.title);
        layout.addView(title);
        TextView message = new TextView(context);
        message.setText(builder.message);
        layout.addView(message);
        // A horizontal layout by default, so the negative button sits left of the positive one.
        LinearLayout buttons = new LinearLayout(context);
        // With singleBtn set, the negative text and listener are ignored.
        if (!builder.singleBtn) {
            buttons.addView(button(builder.negativeText, builder.negativeListener));
        }
        buttons.addView(button(builder.positiveText, builder.positiveListener));
        layout.addView(buttons);
        // Applied just before showing. With false, the back key does not close the dialog.
        setCancelable(builder.cancelable);
        setContentView(layout);
        super.show();
    }

    private Button button(CharSequence text, final View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the button with the dismiss step only.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the listener, so the listener acts while the dialog is still showing.
                dismiss();
            }
        });
        return button;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;
        private boolean singleBtn;
        /**
         * Starts true, so the dialog can be cancelled unless the caller turns it off.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter returns the builder, so calls can be chained.
         */
        public Builder isSingleBtn(boolean singleBtn) {
            this.singleBtn = singleBtn;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }
}
