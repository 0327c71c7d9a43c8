/*
 * Shows a help screen whose picture depends on the default locale's language, and closes when the
 * user taps the surrounding layout.
 */
package example.guanjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

public class BangZhu extends Activity {
	
	public RelativeLayout
	myRelativeLayoutCZSM;
	
	public ImageView mImageViewTu;
	
	public int myJH = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangzhu);
		
		
		myRelativeLayoutCZSM = (RelativeLayout)findViewById(R.id.bangzhu_relati1);
		
		mImageViewTu = (ImageView)findViewById(R.id.bangzhu_image);
		
		// Runs after the image view is looked up, since the picture is set on it.
		HuanTu();
		
		myRelativeLayoutCZSM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	
	public void HuanTu(){


		
		//获取当前区域语言环境
		Locale l = Locale.getDefault();   
		// Compares only the language code, so en_US and en_GB both get the English picture; every
		// other language gets the second drawable.
		if(l.getLanguage().equals("en")){ 

			mImageViewTu.setBackgroundResource(R.drawable.bzywb);	
		
		}
		else{

			mImageViewTu.setBackgroundResource(R.drawable.bzzw);	
			
		}
	
	
	}

}
