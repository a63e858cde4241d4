package com.dorlatec.cgmdmattandence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the web service that keeps the beneficiary entries. Its address is the system property
 * webservice.url, by default the stand-in from stubs/ on this machine.
 */
public class WebServiceCall {

	String url=System.getProperty("webservice.url", "http://localhost:8080");

	/* posts the entry to the service's method and returns its reply: the number of records saved, "0" on failure */
	public String SaveData(String methodName, String mobile, String day, String month, String year, String beneficiaries, String date)
	{
		String[] names={"mobile","day","month","year","beneficiaries","date"};
		String[] values={mobile,day,month,year,beneficiaries,date};
		try {
			StringBuilder body=new StringBuilder();
			for(int i=0;i<names.length;i++)
			{
				body.append(i==0?"":"&").append(names[i]).append('=').append(URLEncoder.encode(values[i],"UTF-8"));
			}
			HttpURLConnection con=(HttpURLConnection) new URL(url+"/"+methodName).openConnection();
			con.setDoOutput(true);
			con.getOutputStream().write(body.toString().getBytes("UTF-8"));
			if(con.getResponseCode()!=HttpURLConnection.HTTP_OK)
			{
				return "0";
			}
			return new BufferedReader(new InputStreamReader(con.getInputStream(),"UTF-8")).readLine().trim();
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		}
	}
}
