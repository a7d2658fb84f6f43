/*
 * Logs in to an EEM web interface over HTTP, downloads its configuration report and stores it as a
 * local HTML file. Each report fetch POSTs the credentials to the equipment's base URL, then
 * copies the session cookie from that login into a second POST to the report page, sent with a
 * Basic Authorization header. getTargetURI fetches the report form the same way and builds the
 * request parameters from its checkbox and hidden fields. createReportFile writes getReport's
 * output to disk and records the path, which getLastCreatedReportContents later reads back.
 */
package com.ericsson.mlcraft.report;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;


/**
 * Class responsible for collection related configuration from an EEM based equipment.
 * 
 */
public class EemConfigurationReportCollector extends AbstractReportGenerator
{

	/**
	 * Content-Type of both the login POST and the report POST, whose bodies are form-encoded
	 * strings.
	 */
	private static final String POST_CONTENT_TYPE = "application/x-www-form-urlencoded";

	private static final String LOGIN_ACTION_NAME = "Login";

	private static final String LOGIN_USER_NAME_PARAMETER_NAME = "user_name";

	private static final String LOGIN_PASSWORD_PARAMETER_NAME = "user_pass";

	/**
	 * Appended to the base URL from getTargetUrl to address the report page.
	 */
	private static final String TARGET_URL_GET_REPORT = "/caz10966/ne/report.php"; //$NON-NLS-1$

	private static final String DEFAULT_REPORT_TITLE = "Configuration Report";

	/**
	 * Canonical path of the file last written by createReportFile; it stays empty until that
	 * method runs and is the only file getLastCreatedReportContents reads.
	 */
	private String createdReportFilePath = ""; //$NON-NLS-1$

	public EemConfigurationReportCollector(MOID rootMoid)
	{

		super(rootMoid);

	}

	/**
	 * Gets the EEM configuration report and returns it as a String.
	 * 
	 * @return a String representation of the configuration report from an EEM connected equipment.
	 */
	public String getReport()
	{
		// Returned unchanged when any step throws, since the catch below only logs, so a failure
		// yields an empty report.
		String response = "";//$NON-NLS-1$

		try
		{

			// Log in first, then request the report using the login session cookie

			String urlEncodedContent = preparePostContent(getUsername(), getPassword());

			HttpURLConnection urlConnection1 = doLoginHttpPost(getTargetUrl(), urlEncodedContent);

			// getTargetURI is evaluated as an argument before this POST is opened, and it does its
			// own login and form fetch, so each report makes two logins; the cookie used here
			// comes from urlConnection1 only.
			HttpURLConnection urlConnection2 = doGetReportHttpPost(getTargetUrl() + TARGET_URL_GET_REPORT, getTargetURI(), urlConnection1);

			response = readResponse(urlConnection2);

			urlConnection1.disconnect();
			urlConnection2.disconnect();

		}
		catch(Exception e)
		{
			log.error(e);
		}

		return response;

	}

	/**
	 * Gets a target URI which contains all the parameters and values needed to instruct to download.
	 * 
	 * @return a String representation of a URI containing parameters and values. Contains only the base
	 *         parameters if the report form could not be read.
	 */
	public String getTargetURI()
	{
		// Base parameters, giving "pi=1&saveFileAndExit=1"; every field scraped from the form is
		// appended after them with a leading "&".
		StringBuffer targetURI = new StringBuffer("pi=" + 1 + "&saveFileAndExit=" + 1);//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		String response = "";//$NON-NLS-1$

		try
		{

			// Log in first, then fetch the report form using the login session cookie

			String urlEncodedContent = preparePostContent(getUsername(), getPassword());

			HttpURLConnection urlConnection1 = doLoginHttpPost(getTargetUrl(), urlEncodedContent);

			// Posting only "pi=1" returns the report form itself, whose fields are scraped below.
			HttpURLConnection urlConnection2 = doGetReportHttpPost(getTargetUrl() + TARGET_URL_GET_REPORT, "pi=1", urlConnection1);//$NON-NLS-1$

			response = readResponse(urlConnection2);

			urlConnection1.disconnect();
			urlConnection2.disconnect();

		}
		catch(Exception e)
		{
			log.error(e);
		}

		// select every checkbox of the report form

		Pattern pCheckbox = Pattern.compile("type=\"checkbox\" name=\"[^\"]+\"");//$NON-NLS-1$
		Matcher mCheckbox = pCheckbox.matcher(response);
		String temp;
		String[] tempArray;

		while(mCheckbox.find())
		{

			temp = mCheckbox.group();
			// For the match type="checkbox" name="eth" the split gives [type=, checkbox,  name=,
			// eth], so the last element "eth" is appended as "&eth=on".
			tempArray = temp.split("\"");//$NON-NLS-1$

			targetURI.append("&");//$NON-NLS-1$
			targetURI.append(tempArray[(tempArray.length) - 1]);
			targetURI.append("=on");//$NON-NLS-1$

		}

		// Matches only tags whose type, name and value attributes appear in this order, separated
		// by single spaces.
		Pattern pHidden = Pattern.compile("type=\"hidden\" name=\"[^\"]+\" value=\"[^\"]*\"");//$NON-NLS-1$
		Matcher mHidden = pHidden.matcher(response);

		mHidden.find(); // Get rid of 1st

		while(mHidden.find())
		{

			temp = mHidden.group();
			tempArray = temp.split("\"");//$NON-NLS-1$

			targetURI.append("&");//$NON-NLS-1$

			// For type="hidden" name="id" value="7" the split gives six parts ending in [ name=,
			// id,  value=, 7], so length-3 is the name and length-1 the value, giving "&id=7".
			if(tempArray.length == 6)
			{
				targetURI.append(tempArray[(tempArray.length) - 3]);
				targetURI.append("=");//$NON-NLS-1$
				targetURI.append(tempArray[(tempArray.length) - 1 ]);
			}
			else
			{

				// With an empty value, value="" leaves trailing empty strings that split drops, so
				// five parts remain and length-2 is the name, giving "&id=".
				targetURI.append(tempArray[(tempArray.length) - 2]);
				targetURI.append("=");//$NON-NLS-1$

			}

		}

		return targetURI.toString();

	}

	/**
	 * Gets the HTML version of EEM report, and stores it as an HTML file in a specified local directory.
	 * 
	 * @param reportTitle
	 *             Title of the HTML report (not used in the file contents).
	 * 
	 * @param fileName
	 *             Name of the report to be stored.
	 */
	public void createReportFile(String reportTitle, String fileName)
	{
		// Missing title or file name both fall back to the default title.
		if(notDefined(reportTitle))
			reportTitle = DEFAULT_REPORT_TITLE;

		if(notDefined(fileName))
			fileName = DEFAULT_REPORT_TITLE;

		// The check is case-sensitive, so "net" becomes "net.html" and "net.HTML" becomes
		// "net.HTML.html".
		if(!fileName.endsWith(".html"))//$NON-NLS-1$
		{
			fileName = fileName + ".html";//$NON-NLS-1$
		}

		try
		{
			File reportFile = new File(REPORT_LOCATION, fileName);
			// The path is recorded before the delete and write, so it is set even when writing the
			// file then throws.
			createdReportFilePath = reportFile.getCanonicalPath();
			if(reportFile.exists())
			{
				reportFile.delete();
			}
			PrintWriter pw = new PrintWriter(new FileWriter(reportFile));
			// All network calls happen while the file is open; if getReport fails it returns an
			// empty string and the file holds only a line break.
			pw.println(getReport());
			pw.close();
		}
		catch(Exception e)
		{
			log.error(e);
		}

	}

	/**
	 * Reads back the file named by createdReportFilePath one line at a time through appendNewLine.
	 * Before any createReportFile call the path is empty, opening it throws, the error is logged
	 * and an empty string is returned.
	 */
	public String getLastCreatedReportContents()
	{
		StringBuffer reportContents = new StringBuffer();
		try
		{
			File reportFile = new File(createdReportFilePath);

			BufferedReader br = new BufferedReader(new FileReader(reportFile));
			String line;
			while((line = br.readLine()) != null)
			{
				appendNewLine(reportContents, line);
			}
			br.close();
		}
		catch(Exception e)
		{
			log.error(e);
		}

		return reportContents.toString();
	}

	/**
	 * Reads the equipment MOID from Env, builds a Radio_Link_Hop MOID from its resource id,
	 * resolves the NE through IMUtil and invokes getUserName on it. An MBeanException is rethrown
	 * unchecked, so the catch in getReport or getTargetURI receives it.
	 */
	private String getUsername()
	{
		try
		{
			RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();//$NON-NLS-1$
			MOID moid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", rid.getId(), rid);//$NON-NLS-1$

			MOID neMoid = IMUtil.getInstance().getNe(moid);
			String username = (String) MgtUtil.getInstance().getMgtService().invoke(neMoid, "getUserName", null, null);//$NON-NLS-1$
			return username;
		}
		catch(MBeanException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Follows the same lookup as getUsername but invokes getPassword on the NE.
	 */
	private String getPassword()
	{
		try
		{
			RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();//$NON-NLS-1$
			MOID moid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", rid.getId(), rid);//$NON-NLS-1$

			MOID neMoid = IMUtil.getInstance().getNe(moid);
			String password = (String) MgtUtil.getInstance().getMgtService().invoke(neMoid, "getPassword", null, null);//$NON-NLS-1$
			return password;
		}
		catch(MBeanException e)
		{
			throw new RuntimeException(e);
		}
	}

	private String getTargetUrl()
	{
		return "http://" + ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId().getId();//$NON-NLS-1$//$NON-NLS-2$

	}

	private String preparePostContent(String loginUserName, String loginPassword) throws UnsupportedEncodingException
	{
		// URLEncoder turns a space into "+" and "&" into "%26", so user "a b" and password "x&y"
		// produce "login=Login &user_name=a+b&user_pass=x%26y".
		String encodedLoginUserName = URLEncoder.encode(loginUserName, "UTF-8");//$NON-NLS-1$
		String encodedLoginPassword = URLEncoder.encode(loginPassword, "UTF-8");//$NON-NLS-1$
		String content = new StringBuilder().append("login=").//$NON-NLS-1$
				append(LOGIN_ACTION_NAME).
				append(" &").//$NON-NLS-1$
				append(LOGIN_USER_NAME_PARAMETER_NAME).
				append("=").//$NON-NLS-1$
				append(encodedLoginUserName).
				append("&").//$NON-NLS-1$
				append(LOGIN_PASSWORD_PARAMETER_NAME).
				append("=").//$NON-NLS-1$
				append(encodedLoginPassword).
				toString();
		return content;
	}

	private HttpURLConnection doLoginHttpPost(String targetUrl, String content) throws IOException
	{
		HttpURLConnection urlConnection = null;
		DataOutputStream dataOutputStream = null;
		try
		{
			urlConnection = (HttpURLConnection) new URL(targetUrl).openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type", POST_CONTENT_TYPE);//$NON-NLS-1$
			urlConnection.setRequestMethod("POST");//$NON-NLS-1$
			dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
			dataOutputStream.writeBytes(content);
			dataOutputStream.flush();
			// The response is not read here; the caller reads this connection's headers, which
			// completes the login exchange before the cookie is copied.
			dataOutputStream.close();
			return urlConnection;
		}
		catch(IOException ioException)
		{
			// On failure the stream and connection are released before the same exception is
			// rethrown to the caller.
			System.out.println("I/O problems while trying to do a HTTP post.");//$NON-NLS-1$
			ioException.printStackTrace();
			if(dataOutputStream != null)
				try
				{
					dataOutputStream.close();
				}
				catch(Throwable ignore)
				{
					// ignore
				}
			if(urlConnection != null)
				urlConnection.disconnect();
			throw ioException;
		}
	}

	@SuppressWarnings("deprecation")
	private HttpURLConnection doGetReportHttpPost(String targetUrl, String content, HttpURLConnection loginUrlConnection) throws IOException
	{
		HttpURLConnection urlConnection = null;
		DataOutputStream dataOutputStream = null;
		try
		{

			urlConnection = (HttpURLConnection) new URL(targetUrl).openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type", POST_CONTENT_TYPE);//$NON-NLS-1$
			String headerName = null;
			String myCookie = null;

			// Walks header indexes from 1 until the first null key; matching is on the two
			// spellings shown, and when several cookie headers appear only the last one's value is
			// kept.
			for(int i = 1; (headerName = loginUrlConnection.getHeaderFieldKey(i)) != null; i++)
			{
				if(headerName.equals("Set-cookie") || headerName.equals("Set-Cookie"))//$NON-NLS-1$//$NON-NLS-2$
				{
					myCookie = loginUrlConnection.getHeaderField(i);
				}
			}

			urlConnection.setRequestProperty("Cookie", myCookie);//$NON-NLS-1$

			// Authorization

			final String authentication = java.util.Base64.getEncoder().encodeToString((getUsername() + ":" + getPassword()).getBytes());//$NON-NLS-1$
			urlConnection.setRequestProperty("Authorization", "Basic " + authentication);//$NON-NLS-1$//$NON-NLS-2$
			urlConnection.setRequestMethod("POST");//$NON-NLS-1$

			dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
			dataOutputStream.writeBytes(content);
			dataOutputStream.flush();
			dataOutputStream.close();
			return urlConnection;
		}
		catch(IOException ioException)
		{
			System.out.println("I/O problems while trying to do a HTTP post.");//$NON-NLS-1$
			ioException.printStackTrace();
			if(dataOutputStream != null)
				try
				{
					dataOutputStream.close();
				}
				catch(Throwable ignore)
				{
					// ignore
				}
			if(urlConnection != null)
				urlConnection.disconnect();
			throw ioException;
		}
	}

	private String readResponse(HttpURLConnection urlConnection) throws IOException
	{
		BufferedReader bufferedReader = null;
		try
		{
			// Decodes with the platform default charset.
			bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			StringBuilder response = new StringBuilder();
			String responeLine;
			while((responeLine = bufferedReader.readLine()) != null)
			{
				// Lines are joined with no separator, so "a" and "b" become "ab"; the regexes in
				// getTargetURI scan this single string.
				response.append(responeLine);
			}
			return response.toString();
		}
		catch(IOException ioException)
		{
			System.out.println("Problems while reading the response");//$NON-NLS-1$
			ioException.printStackTrace();
			throw ioException;
		}
		finally
		{
			if(bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				}
				catch(Throwable ignore)
				{
					// ignore
				}
			}
		}
	}

}
