/*
 * Shows a rating prompt whose three buttons share one click handler. Two of them store the
 * "rating2" flag in the "savestate" preferences and then leave the app: one opens the app's store
 * page, the other opens a mail send intent. The third button just closes the screen.
 */
package pl.telneno.cennik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RateUs extends Activity implements View.OnClickListener {

	Button btn1, btn2, btn3;
	TextView lbl1, lbl2;
	Drawable drawable1, drawable2, drawable3;
	SharedPreferences prefs;
	Resources res;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set here because onClick reads prefs, and clicks can only arrive after onCreate.
		prefs = getSharedPreferences("savestate", MODE_PRIVATE);
		res = getResources();
	
			
		
		setContentView(R.layout.lay_rateus);
		
		btn1 = (Button) findViewById(R.id.i_love_it);
		btn2 = (Button) findViewById(R.id.needs_work);
		btn3 = (Button) findViewById(R.id.maybe_later);
		
		lbl1 = (TextView) findViewById(R.id.lbl1);
		lbl2 = (TextView) findViewById(R.id.lbl2);
		
		// The activity itself is the listener, so onClick tells the buttons apart by view id.
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_love_it:
	    	SharedPreferences.Editor editor = prefs.edit();
	        // commit writes the flag synchronously, so it is stored before the store page opens.
	        editor.putBoolean("rating2", true);
	        editor.commit();	
	        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pl.telneno.cennik"));
	        startActivity(i);
			break;
			
		case R.id.needs_work:

			SharedPreferences.Editor editor2 = prefs.edit();
	        editor2.putBoolean("rating2", true);
	        editor2.commit();
			
			Intent i2 = new Intent(Intent.ACTION_SEND);
	        i2.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
	        i2.putExtra(Intent.EXTRA_SUBJECT, "Dopracować Cennik Autostrad!");
	        i2.setType("plain/text");
	        startActivity(i2);
			break;
			
		// Closes without writing "rating2", so any stored value stays unchanged.
		case R.id.maybe_later:
			finish();		
			break;
		}
	}
	
}
