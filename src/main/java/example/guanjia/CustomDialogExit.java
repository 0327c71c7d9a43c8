package example.guanjia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框
 * 
 */
public class CustomDialogExit extends Dialog {
	
	public String e;

	public CustomDialogExit(Context context) {
		super(context);
	}

	public CustomDialogExit(Context context, int theme) {
		super(context, theme);
	}


	/**
	 * Collects the text and listeners, then create() builds them into the layout
	 * R.layout.dialoa_exit.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private EditText mEditText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * Set the dialog message string
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		
		/**
		 * Set the dialog message string
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// Casts the CharSequence from getText to String. Styled resource text would make this
			// cast fail.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the dialog title string
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the dialog title string
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			
			
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			
		
			
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			
			
			
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
		
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			
			
			
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
		
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
	
			return this;
		}
		
		/**
		 * Returns null until create() has run, because mEditText is assigned there.
		 */
		public EditText getEidtView(){
			
			return mEditText;
		}
		

		/**
		 * Must run after the setters are called. Values set later do not reach the dialog that was
		 * already built.
		 */
		public CustomDialogExit create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialogExit dialog = new CustomDialogExit(context,
					R.style.Dialog);
			
			View layout = inflater.inflate(R.layout.dialoa_exit, null);
			mEditText = (EditText)layout.findViewById(R.id.dialoa_text2);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) layout.findViewById(R.id.dialoa_text1)).setText(title);
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.dialoa_shi))
						.setText(positiveButtonText);
				// Without a listener the button shows but does nothing, and the dialog stays open.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.dialoa_shi))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.dialoa_shi).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.dialoa_fou))
						.setText(negativeButtonText);
				// Like the positive button, it does not dismiss the dialog by itself. The listener
				// has to dismiss it.
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.dialoa_fou))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.dialoa_fou).setVisibility(
						View.GONE);
			}
			// set the content message
			if (message != null) {
				((EditText) layout.findViewById(R.id.dialoa_text2)).setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.dialoa_relative1)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.dialoa_relative1))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
			}
			// Runs after addContentView and replaces it with the same layout, so the layout params
			// given above do not apply.
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
