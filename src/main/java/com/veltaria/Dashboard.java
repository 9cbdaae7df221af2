/*
 * Shows a grid of six mobile operators and, when one is tapped, fetches that operator's plans from
 * a backend and lists them in a dialog. A tap sets the shared Companyname field and clears
 * planlist, then starts a fresh Load task. Load shows a blocking progress dialog, posts
 * company_name off the UI thread and parses the reply into planlist. Back on the UI thread it
 * either shows a failure toast or builds the plan dialog from planlist, whose OK button clears the
 * list again.
 */
package com.veltaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

 public class Dashboard extends Activity {
	 
	 /**
	  * operators and mthumb are parallel arrays: index i gives the grid label and image. The click
	  * switch relies on the same order, so position 3 shows "Vodafone" and sends "vodafone".
	  */
	 String operators[]={"BSNL","Idea","Reliance","Vodafone","Airtel","Docomo"};
	 String Companyname;
	 String plan;
	 /**
	  * Load fills this list on its worker thread and the dialog's adapter reads it. It is cleared
	  * before each load and on OK, so plans from an earlier operator do not pile up.
	  */
	 ArrayList<Item> planlist=new ArrayList<Item>();
	 ListView listView;
	 Button ok;
	  
	 int mthumb[]={R.drawable.bsnl,R.drawable.idea,R.drawable.reliance,R.drawable.vdfn,R.drawable.airtel,R.drawable.dcm};
	 GridView grid;
			
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		// The ad SDK gets its mode and key and caches ads before the first showAd call here;
		// onPostExecute shows another ad before each plan dialog.
		AdBuddiz.setTestModeActive();
		AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
		AdBuddiz.cacheAds(this);
		AdBuddiz.showAd(this);
		
		 
		 
		  Dashboardadapter adapter = new Dashboardadapter(Dashboard.this,operators,mthumb);
		  grid=findViewById(R.id.gridview);
	      grid.setAdapter(adapter);
	      grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          @Override
	          public void onItemClick(AdapterView<?> parent, View view,
	                                  int position, long id) {
	        	  
	        	  // Each position maps to the lowercase name sent as company_name. A new Load is
	        	  // built per tap because an AsyncTask instance can only be executed once.
	        	  // Positions outside 0 to 5 do nothing.
	        	  switch (position) {
	              case 0:
	                  Companyname="bsnl";
	                  planlist.clear();
	                  Load load=new Load();
	            	  load.execute();
	            	  break;
	            	  
	              case 1:
	            	  Companyname="idea";
	            	  planlist.clear();
	            	  load=new Load();
	            	  load.execute();
	            	  break;
	           	  
	              case 2:
	            	  Companyname="reliance";
	            	  planlist.clear();
	            	  load=new Load();
	            	  load.execute();
	            	  break;
	              
	              case 3:
	            	  Companyname="vodafone";
	            	  planlist.clear();
	            	  load=new Load();
	            	  load.execute();
	            	  break;
	              
	              case 4:
	            	  Companyname="airtel";
	            	  planlist.clear();
	            	  load=new Load();
	            	  load.execute();
	            	  break;
	            	  
	              case 5:
	            	  Companyname="docomo";
	            	  planlist.clear();
	            	  load=new Load();
	            	  load.execute();
	            	  break;
				default:
					break;
	          }
	        
	             
	          }
	      });
	     }//onCreate
	
	public class Load extends AsyncTask<Void, Void, Void> {
	 
		ProgressDialog progressDialog;
		/**
		 * Starts false on every new task and is set only when the request or parsing throws.
		 */
		boolean failed;
		
		@Override
		protected Void doInBackground(Void... arg0) {
			 HashMap<String, String> Params = new HashMap<String, String>();
			 Params.put("company_name", Companyname);
			 String jsonStr = new JsonParser().
			   getJSONFromUrl("http://backend.example/getrecharge/plans.php",Params);
			    Log.e("request", jsonStr);
			    try {
			    	// The reply must be a JSON array of objects with a "plan" string. For example,
			    	// [{"plan":"A"},{"plan":"B"}] adds two Items. If parsing fails midway, the
			    	// items already added stay, but failed blocks the dialog.
			    	JSONArray jsonarray = new JSONArray(jsonStr);
			    	for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject obj = jsonarray.getJSONObject(i);
						plan = obj.getString("plan");
						Log.e("plan", plan);
						Log.e("name", plan);
						Item p=new Item(plan);
						planlist.add(p);
			    	}
			    }
			    catch (Exception e) {
			    	Log.e("Fail 3", e.toString());
			    	failed=true;
			    }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPreExecute always runs before this and creates the dialog, so the field is set
			// here.
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// On failure no dialog is built and planlist is left as is; the next tap clears it.
			if(failed) {
				Toast.makeText(Dashboard.this, "Could not load the plans", Toast.LENGTH_SHORT).show();
				return;
			}
			AdBuddiz.showAd(Dashboard.this);
			 LayoutInflater inflater=LayoutInflater.from(Dashboard.this);
			   final View alertLayout =inflater.inflate(R.layout.alertexample, null);
			 listView=alertLayout.findViewById(R.id.listviews);
			 ok=alertLayout.findViewById(R.id.ok);
			 AlertDialog.Builder builder=new AlertDialog.Builder(Dashboard.this);
			 PlanAdapter adapter=new PlanAdapter(Dashboard.this,android.R.layout.simple_spinner_item,planlist);
			 listView.setAdapter(adapter);
				builder.setView(alertLayout);
				final AlertDialog alert=builder.create();
				// OK both closes the dialog and empties planlist, ready for the next operator.
				ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
				alert.dismiss();
				planlist.clear();
				}
				});
				alert.show();
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the grid cannot be tapped again until
			// onPostExecute dismisses it.
			progressDialog = new ProgressDialog(Dashboard.this);
	        progressDialog.setMessage("Loading...");
	        progressDialog.setCancelable(false);
	        progressDialog.show();
			
		 }
		
		   
	   }
}
