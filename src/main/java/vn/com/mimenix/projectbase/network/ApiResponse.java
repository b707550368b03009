/*
 * JSON reply that ApiRequest fills with its code, message, total and data text. Callers then check
 * isSuccess and turn the data text into a model with parseData.
 */
package vn.com.mimenix.projectbase.network;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse extends JSONObject{
	/**
	 * Stays -1 until ApiRequest reads the reply's code.
	 */
	public int code = -1;
	public int total = 0;
	public String errorMessage;
	public String dataJson;
	public String rawJson;

	public ApiResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		rawJson = jsonStr;
	}

	public ApiResponse() {
	}
	
	/**
	 * Parses dataJson with a new Gson. On any failure it returns null and sets code to the unknown
	 * code and errorMessage to the exception message.
	 */
	public <T> T parseData(Class<T> classOfT) {
		Gson gson = new Gson();
		T result = null;
		
	    try {
	    	result = gson.fromJson(dataJson, classOfT);
	    } catch (Exception e) {
	    	code = ResponseCodes.unknownCode;
			errorMessage = e.getMessage();
		}
	    
	    return result;
	}

	/**
	 * Gọi sau khi đã parse JSON thành công
	 */
	public Boolean isSuccess() {
		return code == ResponseCodes.successCode;
	}
}
