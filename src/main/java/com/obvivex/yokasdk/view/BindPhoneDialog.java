/*
 * Builds a fixed-size, non-cancelable dialog offering two choices: continue as a guest or open
 * GuestPhoneBindActivity. The Builder inflates the layout and registers itself as the
 * network-action listener when it is constructed, and createDialog then wires both buttons and
 * sizes the window. Pressing continue disables that button, shows the login loading dialog and
 * starts a guest login. The later network callback either closes the loading dialog and this
 * dialog, or re-enables both buttons so the player can try again.
 */
package com.obvivex.yokasdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.activity.GuestPhoneBindActivity;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.listener.NetworkActionListener;
import com.obvivex.yokasdk.utils.ResUtils;

public class BindPhoneDialog extends Dialog {

    public BindPhoneDialog(Context context,int theme) {
        super(context,theme);

    }

    /**
     * createDialog must run before any network callback arrives, because reset uses the two
     * buttons that createDialog assigns.
     */
    public static class Builder implements NetworkActionListener{
    	Button continue_game;
    	Button bind_phone;
    	
    	private String message;
        private View layout;
        
        BindPhoneDialog dialog;

        public Builder(Context context) {
        	dialog = new BindPhoneDialog(context, ResUtils.getStyleId(context, "sdk_dialog_activity"));
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            layout = inflater.inflate(ResUtils.getLayoutId(context, "sdk_dialog_bind_phone"), null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            
            // Registers this builder with ListenerManager so the result of the guest login started
            // by the continue button reaches the callbacks below.
            ListenerManager.getListenerManager().setNetworkActionListener(this);
        }

        public BindPhoneDialog createDialog(final Context context) {
        	
            // A null or empty message leaves the tip text from the layout unchanged.
            if (message != null && !message.equals("")) {
                ((TextView)layout.findViewById(ResUtils.getId(context, "sdk_bind_phone_tip"))).setText(message);
            }
            
            continue_game = ((Button)layout.findViewById(ResUtils.getId(context, "sdk_bind_phone_button_continue")));
            continue_game.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// The button is disabled at once so repeated taps cannot start a second guest
                	// login, and reset turns it back on if the request fails or there is no
                	// network.
                	continue_game.setClickable(false);
                    Loading.showLoginLoading(context);
                    YokaSdkEvent.guestLogin();
                    dialog.dismiss();
                }
            });
            
            bind_phone = ((Button)layout.findViewById(ResUtils.getId(context, "sdk_bind_phone_button_bind")));
            bind_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
			    	// The button is disabled so a second tap cannot launch another bind screen
			    	// before the dialog closes.
			    	bind_phone.setClickable(false);
					Intent intent = new Intent(context, GuestPhoneBindActivity.class);
					context.startActivity(intent);
					dialog.dismiss();
				}
            	
            });

            dialog.setContentView(layout);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
         
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// Width and height come from dimension resources in pixels, and the int cast truncates
			// any fraction; for example, 280.75 becomes 280.
			params.width = (int)context.getResources().getDimension(ResUtils.getDimenId(context, "sdk_popwindow_small_width"));
			params.height =(int)context.getResources().getDimension(ResUtils.getDimenId(context, "sdk_popwindow_small_height"));
			dialog.getWindow().setAttributes(params);

            return dialog;
        }
        
        
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

		@Override
		public void onNetworkResponseSuccess() {
			Loading.closeLoading();
	    	dialog.dismiss();
		}

		@Override
		public void onNetworkResponseFail() {
	    	reset();
		}

		@Override
		public void noNetwork() {
	    	reset();
		}
		
		private void reset() {
	    	continue_game.setClickable(true);
	    	bind_phone.setClickable(true);
	    	Loading.closeLoading();
		}
    }
}
