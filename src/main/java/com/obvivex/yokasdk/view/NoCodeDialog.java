/*
 * Builds a fixed-size, non-cancelable tip dialog whose single button dismisses it. A Builder
 * inflates the layout when it is constructed, and setMessage can replace the tip text.
 * createDialog wires the button, turns off cancellation and sizes the window from dimension
 * resources, then returns the dialog for the caller to show.
 */
package com.obvivex.yokasdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvivex.yokasdk.utils.ResUtils;

public class NoCodeDialog extends Dialog {

    public NoCodeDialog(Context context,int theme) {
        super(context,theme);

    }

    public static class Builder {
        String message;
        private View layout;
        
        NoCodeDialog dialog;

        public Builder(Context context) {
        	dialog = new NoCodeDialog(context, ResUtils.getStyleId(context, "sdk_dialog_activity"));
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            layout = inflater.inflate(ResUtils.getLayoutId(context, "sdk_dialog_no_smscode_tips"), null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public NoCodeDialog createDialog(final Context context) {
        	
            // Only a non-null, non-empty message overrides the tip; otherwise the layout's own
            // text stays.
            if (message != null && !message.equals("")) {
                ((TextView)layout.findViewById(ResUtils.getId(context, "sdk_no_smscode_tip"))).setText(message);
            }
            
            layout.findViewById(ResUtils.getId(context, "sdk_no_smscode_button")).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            // With both cancel flags off, Back and taps outside are ignored, so the button is the
            // only way the user can close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // Sized from the same small popup width and height dimensions as the bind-phone
            // dialog; the int cast drops any fractional pixels.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = (int)context.getResources().getDimension(ResUtils.getDimenId(context, "sdk_popwindow_small_width"));
			params.height =(int)context.getResources().getDimension(ResUtils.getDimenId(context, "sdk_popwindow_small_height"));
			dialog.getWindow().setAttributes(params);

            return dialog;
        }
        
        
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
    }
}
