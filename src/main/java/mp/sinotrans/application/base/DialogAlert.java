/*
 * Builds a custom alert dialog from a fluent Builder. The setters only record values in Builder
 * fields; nothing touches views until create() inflates R.layout.dialog_alert, puts it into a new
 * DialogAlert with the DialogAlert style, and fills the title, message, custom view and buttons. A
 * section is made visible only when its value was set. Each button runs the caller's listener and
 * then dismisses the dialog. Separator lines are tinted only when there is something on both sides
 * of them.
 */
package mp.sinotrans.application.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mp.sinotrans.application.R;

/**
 * The three constructors pass straight through to Dialog; Builder.create() uses the one that takes
 * a theme.
 */
public class DialogAlert extends Dialog {

    public DialogAlert(Context context) {
        super(context);
    }

    public DialogAlert(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each setter returns the same Builder so calls can be chained, and create() reads whatever
     * values the fields hold when it is called.
     */
    public static class Builder {

        private Context context;

        private String title;
        /**
         * Treated as a color resource id, because create() resolves it through
         * getResources().getColor(). Zero, the default, keeps the color from the layout.
         */
        private int titleColor;
        /**
         * Passed to TextView.setTextSize, which reads it as sp. Zero or below keeps the size from
         * the layout.
         */
        private float titleSize;

        private String message;
        private int messageColor;
        private float messageSize;

        private String confirmButton;
        private String cancelButton;

        /**
         * Color resource ids for the button labels. Zero keeps the layout colors, as with the
         * title and message colors.
         */
        private int confirmColor;
        private int cancelColor;

        /**
         * These view references are assigned by create() from the freshly inflated layout and are
         * overwritten on every call.
         */
        private TextView dialogTitle, dialogMessage;

        private FrameLayout dialogConfirmLayout   ;
        private FrameLayout dialogCancelLayout;
        private FrameLayout dialogLayoutCustom;
        private LinearLayout dialogButtonLayout;

        private View dialogSeparator, buttonSeparator;
        private TextView dialogConfirm, dialogCancel;
        private float buttonSize;

        private View.OnClickListener confirmClickListener, cancelClickListener;

        /**
         * Both default to true, so an unconfigured dialog closes on back and on a touch outside.
         */
        private boolean cancelable = true;
        private boolean cancelableWhenTouchOutside = true;

        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setTitleSize(float size) {
            this.titleSize = size;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        /**
         * The int argument is widened to float and read later as sp, like the other sizes.
         */
        public Builder setMessageSize(int size) {
            this.messageSize = size;
            return this;
        }

        public Builder setConfirmButton(String confirmButton) {
            this.confirmButton = confirmButton;
            return this;
        }

        public Builder setCancelButton(String cancelButton) {
            this.cancelButton = cancelButton;
            return this;
        }

        public Builder setConfirmColor(int color) {
            this.confirmColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setConfirmClickListener(View.OnClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelableWhenTouchOutside(boolean cancelableWhenTouchOutside) {
            this.cancelableWhenTouchOutside = cancelableWhenTouchOutside;
            return this;
        }

        public Builder setButtonSize(float buttonSize) {
            this.buttonSize = buttonSize;
            return this;
        }

        /**
         * The view is attached with addView inside create(), so it must not already have a parent
         * when create() runs.
         */
        public Builder addCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Returns the dialog without showing it. Styling only applies values that were set:
         * strings that are non-null, and colors or sizes above zero.
         */
        public DialogAlert create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent; the layout params at the next step supply the width and
            // height instead.
            View layout = inflater.inflate(R.layout.dialog_alert, null);

            ViewGroup.LayoutParams layutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Every create() call makes a new dialog. The variable is final so the button click
            // handlers can dismiss this instance.
            final DialogAlert dialogAlert = new DialogAlert(context, R.style.DialogAlert);
            dialogAlert.setCancelable(cancelable);
            dialogAlert.setCanceledOnTouchOutside(cancelableWhenTouchOutside);
            // MATCH_PARENT width and WRAP_CONTENT height let the content fill the styled window
            // horizontally while sizing to its text.
            dialogAlert.addContentView(layout, layutParams);

            dialogTitle = layout.findViewById(R.id.dialog_title);
            dialogMessage = layout.findViewById(R.id.dialog_message);
            dialogSeparator = layout.findViewById(R.id.dialog_separator_line);
            dialogButtonLayout = layout.findViewById(R.id.dialog_button_layout);
            buttonSeparator = layout.findViewById(R.id.dialog_button_separator);

            dialogConfirmLayout = layout.findViewById(R.id.layout_dialog_ok);
            dialogCancelLayout = layout.findViewById(R.id.layout_dialog_cancel);

            dialogConfirm = layout.findViewById(R.id.dialog_ok);
            dialogCancel = layout.findViewById(R.id.dialog_cancel);

            dialogLayoutCustom = layout.findViewById(R.id.dialog_custom_layout);

            // The title stays in its layout default state unless a title was set; the same pattern
            // applies to the message and the custom view below.
            if (title != null) {
                dialogTitle.setText(title);
                dialogTitle.setVisibility(View.VISIBLE);
            }

            if (titleColor > 0) {
                dialogTitle.setTextColor(context.getResources().getColor(titleColor));
            }

            if (titleSize > 0) {
                dialogTitle.setTextSize(titleSize);
            }

            if (message != null) {
                dialogMessage.setText(message);
                dialogMessage.setVisibility(View.VISIBLE);
            }

            if (messageColor > 0) {
                dialogMessage.setTextColor(context.getResources().getColor(messageColor));
            }

            if (messageSize > 0.0F) {
                dialogMessage.setTextSize(messageSize);
            }

            if (customView != null) {
                dialogLayoutCustom.addView(customView);
                dialogLayoutCustom.setVisibility(View.VISIBLE);
            }

            if (confirmButton != null) {
                dialogConfirm.setText(confirmButton);
                dialogConfirmLayout.setVisibility(View.VISIBLE);
                dialogConfirmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener is optional and runs before dismiss(), so it sees the
                        // dialog still showing. It receives the button's frame layout as the
                        // clicked view.
                        if (confirmClickListener != null) {
                            confirmClickListener.onClick(v);
                        }

                        dialogAlert.dismiss();
                    }
                });
                // The button row appears as soon as either button is configured; the cancel branch
                // below sets it again.
                dialogButtonLayout.setVisibility(View.VISIBLE);
            }

            if (confirmColor > 0) {
                dialogConfirm.setTextColor(context.getResources().getColor(confirmColor));
            }

            if (cancelButton != null) {
                dialogCancel.setText(cancelButton);
                dialogCancelLayout.setVisibility(View.VISIBLE);
                dialogCancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (cancelClickListener != null) {
                            cancelClickListener.onClick(v);
                        }

                        dialogAlert.dismiss();
                    }
                });
                dialogButtonLayout.setVisibility(View.VISIBLE);
            }

            if (cancelColor > 0) {
                dialogCancel.setTextColor(context.getResources().getColor(cancelColor));
            }

            // One size applies to both button labels; they cannot be sized separately.
            if (buttonSize > 0) {
                dialogConfirm.setTextSize(buttonSize);
                dialogCancel.setTextSize(buttonSize);
            }

            // For example, with a message and only a confirm button, both sides are present and
            // the line is tinted gray. With buttons but no title, message or custom view, it keeps
            // its layout look.
            if ((dialogTitle.getVisibility() == View.VISIBLE || dialogMessage.getVisibility() == View.VISIBLE || customView != null)
                    && dialogButtonLayout.getVisibility() == View.VISIBLE) {
                dialogSeparator.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
            }

            // The line between the two buttons is tinted only when both buttons were configured.
            if (dialogConfirmLayout.getVisibility() == View.VISIBLE && dialogCancelLayout.getVisibility() == View.VISIBLE) {
                buttonSeparator.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
            }

            return dialogAlert;
        }


    }
}
