/*
 * Independent static helpers: turning a response body into a JSON value or a plain string,
 * shrinking bitmaps with the aspect ratio kept, reading the app's version name, and rounding a
 * float to a decimal string. None of these methods calls another.
 */
package com.braneza.BeeFramework.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONTokener;

public class Utils {
	public static Object parseResponse(String responseBody) throws JSONException {
        Object response = null;
        
	    // Trimming first lets a body such as " {...}" count as JSON, and only a leading { or [
	    // triggers parsing.
	    String jsonString = responseBody.trim();
        if (jsonString.startsWith("{") || jsonString.startsWith("[")) {
            response = new JSONTokener(jsonString).nextValue();
        }
        // A body that is not JSON comes back as the trimmed String, so callers must check the
        // result's type before casting.
        if (response == null) {
            response = jsonString;
        }

        return response;
	}
	
	public static Bitmap scaleBitmap(Bitmap bm, int pixel) {
		int srcHeight,srcWidth;
		srcHeight = bm.getHeight();
		srcWidth = bm.getWidth();

		// An image already within the bound is passed through Bitmap.createBitmap(bm) with no
		// scaling.
		if (srcHeight <= pixel && srcWidth <= pixel) {
			return Bitmap.createBitmap(bm);
		}
		
		float wscale,hscale;
		
		// The longer side alone sets one uniform scale. For example, height 800, width 400 and
		// pixel 200 give 0.25, which yields 200x100.
		if ( srcHeight > srcWidth ) {
			hscale = (float)pixel / srcHeight;
			wscale = hscale;
		}
		else {
			wscale = (float)pixel / srcWidth;
			hscale = wscale;
		}
		
		Matrix matrix = new Matrix(); 
		matrix.postScale(wscale, hscale); 

		return Bitmap.createBitmap(bm, 0, 
				0, srcWidth, 
				srcHeight, matrix, true); 
	}
	
	public static Bitmap scaleBitmap(Bitmap bm, int newHeight, int newWidth) {
		if ( bm == null )
			return null;
		
		int srcHeight,srcWidth;
		srcHeight = bm.getHeight();
		srcWidth = bm.getWidth();

		if (srcHeight <= newHeight && srcWidth <= newWidth) {
			return Bitmap.createBitmap(bm);
		}
		
		float wscale,hscale;
		
		hscale = (float)newHeight / srcHeight;
		wscale = (float)newWidth / srcWidth;
		
		// The smaller ratio is used on both axes so the result fits inside the target. For
		// example, source 400 tall by 200 wide with target 100x100 gives hscale 0.25 and wscale
		// 0.5, so both become 0.25 and the result is 100x50.
		if ( hscale < wscale )
			wscale = hscale;
		else
			hscale = wscale;
		
		Matrix matrix = new Matrix(); 
		matrix.postScale(wscale, hscale); 

		return Bitmap.createBitmap(bm, 0, 
				0, srcWidth, 
				srcHeight, matrix, true); 
	}
    
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A missing or empty versionName returns "", and so does any exception during lookup.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }
    
    
    public static String roundHalfUp(float number, int newScale){ 
    	// Going through Float.toString rounds the float's short decimal form rather than its
    	// binary expansion. For example, 2.345f at scale 2 gives "2.35".
    	return new BigDecimal(Float.toString(number)).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString(); 
    }
}
