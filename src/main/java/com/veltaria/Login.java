/*
 * Runs a combined login and sign-up screen, with onClick switching which form is visible. Each
 * submit button copies its form's text into String fields and checks them in order. It starts a
 * background task only when every check passes. LogIn posts email and password, and Load posts the
 * registration fields. Both tasks store the server's "value" reply in the shared Value field, and
 * onPostExecute treats "success" as the only good result.
 */
package com.veltaria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Login extends Activity {

	Button login;
	Button signup;
	Button loginbutton;
	Button signupbutton;
	EditText Email;
	EditText password;
	EditText name;
	EditText mobile;
	EditText email;
	EditText spasswrd;
	EditText srepasswrd;
	LinearLayout framesignup;
	LinearLayout framelogin;
	/**
	 * These hold the captured form text for the background tasks. Value holds the server's "value"
	 * reply, or null when the request or parsing failed.
	 */
	String nm,mbl,emls,passwrd,repasswrd,Value,eml,pass;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.logins);
framesignup=findViewById(R.id.signupframe);
framelogin=findViewById(R.id.loginframe);
signupbutton=findViewById(R.id.btn);
loginbutton=findViewById(R.id.btn2);
Email= findViewById(R.id.email);
password=findViewById(R.id.password);
name=findViewById(R.id.name);
mobile=findViewById(R.id.mobile);
email=findViewById(R.id.emails);
spasswrd=findViewById(R.id.passwords);
srepasswrd=findViewById(R.id.repassword);
login=findViewById(R.id.login);
signup=findViewById(R.id.signup);

login.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		eml=Email.getText().toString();
		pass=password.getText().toString();
		
		// Only the first failing check sets an error, so the user fixes one field at a time before
		// LogIn can start.
		if (eml.isEmpty()) {
			Email.setError("Please enter your Email_ID");
	     } 
		else if(!isValidEmail(eml)){  
			Email.setError("Please enter valid Email_ID");  
		}
		else if (pass.isEmpty()) {
			password.setError("Please enter your Password");
	     } 
		else{
			LogIn logIn=new LogIn();
		    logIn.execute();
		}
		
	}
});

signup.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		nm=name.getText().toString();
		mbl=mobile.getText().toString();
		emls=email.getText().toString();
		passwrd=spasswrd.getText().toString();
		repasswrd=srepasswrd.getText().toString();
		
		if (nm.isEmpty()) {
			name.setError("Please enter your Name");
        }
		else if(!nm.matches("[a-zA-Z ]+")) {  
			name.setError("Accept Alphabets Only.");  
		} 
		else if (mbl.isEmpty()) {
			mobile.setError("Please enter your Mobile Number");
		} 
		else if(!isValidPhone(mbl)){  
			mobile.setError("Invalid Mobile Number");  
		} 
		else if (emls.isEmpty()) {
			email.setError("Please enter your Email_ID");
	     } 
		else if(!isValidEmail(emls)){  
			email.setError("Please enter Valid Email_ID");  
		} 
		else if (passwrd.isEmpty()) {
			spasswrd.setError("Please enter your Password");
		} 
		else if (repasswrd.isEmpty()) {
			srepasswrd.setError("Please Re-enter your Password");
		} 
		else if(!passwrd.equals(repasswrd)){  
			srepasswrd.setError("These Password don't Match");  
		}
		else{
			Load load=new Load();
		    load.execute();
		}
		
	}
});
}


private boolean isValidEmail(String email) {
    String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

   Pattern pattern = Pattern.compile(regex);
   Matcher matcher = pattern.matcher(email);
   
   return matcher.matches();
   
}

private boolean isValidPhone(String mbl2) {
    // matches() must consume the whole input, so this accepts only a string of exactly ten digits
    // 0-9.
    String regex = "[0-9]{10}";

    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(mbl2);
    return matcher.matches();
}

// Toggles between the sign-up and login forms
public void onClick(View v) {
	
	// The tapped tab gets the first color and the other tab the second, and only the matching form
	// stays visible.
	switch (v.getId()) {
	case R.id.btn:
		signupbutton.setBackgroundColor(Color.parseColor("#BF3B24"));
	    loginbutton.setBackgroundColor(Color.parseColor("#FBAF17"));
	    framelogin.setVisibility(View.GONE);
	    framesignup.setVisibility(View.VISIBLE);
	    
		break;
	
	case R.id.btn2:
		loginbutton.setBackgroundColor(Color.parseColor("#BF3B24"));
		signupbutton.setBackgroundColor(Color.parseColor("#FBAF17"));
		framesignup.setVisibility(View.GONE);
		framelogin.setVisibility(View.VISIBLE);
		
		break;

	default:
		break;
	}
}

public class Load extends AsyncTask<Void, Void, Void> {
	 
	 ProgressDialog progressDialog;
	 
	
	
	@Override
	protected Void doInBackground(Void... arg0) {
		 HashMap<String, String> Params = new HashMap<String, String>();
		 Params.put("name", nm);
		 Params.put("mobile_no", mbl);
		 Params.put("email", emls);
		 Params.put("password", passwrd);
		 Params.put("confirm_password", repasswrd);
		 String jsonStr = new JsonParser().
		   getJSONFromUrl("https://backend.example/getrecharge/registration.php",Params);
		    Log.e("request", jsonStr);
		    try {
		    	// The reply must be a JSON object with a "value" key. A bad body or a missing key
		    	// sets Value to null, which fails the success check.
		    	JSONObject json = new JSONObject(jsonStr);
		    	Value = json.getString("value");
		    }
		    catch (Exception e) {
		    	Log.e("fail 3", e.toString());
		    	Value=null;
		    }
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Calling equalsIgnoreCase on the literal handles a null Value. "SUCCESS" is also
		// accepted.
		if("success".equalsIgnoreCase(Value)) 
		{
			// Opens a fresh Login screen and finishes this one. The setText calls that follow
			// clear the fields of the instance being closed.
			Intent intent=new Intent(Login.this, Login.class);
			startActivity(intent);
			finish();
			name.setText("");
			 mobile.setText("");
			 email.setText("");
			 spasswrd.setText("");
			 srepasswrd.setText("");
		}
		else {
			Toast.makeText(Login.this, "Registration Failed", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(Login.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
		
	 }
	
	   
   }

/**
 * Mirrors Load but posts only the login email and password, and sends success to the Dashboard.
 */
public class LogIn extends AsyncTask<Void, Void, Void>
{
	ProgressDialog progressDialog;
	
	@Override
	protected Void doInBackground(Void... arg0) {
		HashMap<String, String> Params = new HashMap<String, String>();
		 Params.put("email", eml);
		 Params.put("password", pass);
		 String jsonStr = new JsonParser().
		   getJSONFromUrl("https://backend.example/getrecharge/login.php",Params);
		    Log.e("request", jsonStr);
		    
		    try {
		    	JSONObject json = new JSONObject(jsonStr);
			    Value=json.getString("value");
		    }catch (Exception e) {
		    	Log.e("fail 3", e.toString());
		    	Value=null;
			}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(progressDialog.isShowing()) {
     		progressDialog.dismiss();
     	}
		
		// On success Dashboard opens without finishing this screen, so Back returns here with only
		// the password cleared. On failure both fields are cleared.
		if("success".equalsIgnoreCase(Value))
        {
     	   Intent intent=new Intent(Login.this, Dashboard.class);
     	   startActivity(intent);
     	   password.setText("");
        }
        else {
        	Toast.makeText(Login.this, "Incorrect Email_ID or Password", Toast.LENGTH_SHORT).show();
        	 Email.setText("");
			 password.setText("");
        }
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Because the dialog cannot be cancelled, the login button cannot be pressed again while a
		// request is pending.
		progressDialog = new ProgressDialog(Login.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
	 }
	
}

}
