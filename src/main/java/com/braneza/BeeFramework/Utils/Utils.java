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
        
	    String jsonString = responseBody.trim();
        if (jsonString.startsWith("{") || jsonString.startsWith("[")) {
            response = new JSONTokener(jsonString).nextValue();
        }
        if (response == null) {
            response = jsonString;
        }

        return response;
	}
	
	public static Bitmap scaleBitmap(Bitmap bm, int pixel) {
		int dstHeight,dstWidth;
		Bitmap dstbmp = null;
		dstHeight = bm.getHeight();
		dstWidth = bm.getWidth();

		if (dstHeight <= pixel && dstWidth <= pixel) {
			dstbmp = Bitmap.createBitmap(bm);
			return dstbmp;
		}
		
		float wscale,hscale;
		
		if ( dstHeight > dstWidth ) {
			hscale = (float)pixel / dstHeight;
			wscale = hscale;
		}
		else {
			wscale = (float)pixel / dstWidth;
			hscale = wscale;
		}
		
		Matrix matrix = new Matrix(); 
		matrix.postScale(wscale, hscale); 

		dstbmp = Bitmap.createBitmap(bm, 0, 
				0, dstWidth, 
				dstHeight, matrix, true); 

		return dstbmp;
	}
	
	public static Bitmap scaleBitmap(Bitmap bm, int newHeight, int newWidth) {
		if ( bm == null )
			return null;
		
		int dstHeight,dstWidth;
		Bitmap dstbmp = null;
		dstHeight = bm.getHeight();
		dstWidth = bm.getWidth();

		if (dstHeight <= newHeight && dstWidth <= newWidth) {
			dstbmp = Bitmap.createBitmap(bm);
			return dstbmp;
		}
		
		float wscale,hscale;
		
		hscale = (float)newHeight / dstHeight;
		wscale = (float)newWidth / dstWidth;
		
		if ( hscale < wscale )
			wscale = hscale;
		else
			hscale = wscale;
		
		Matrix matrix = new Matrix(); 
		matrix.postScale(wscale, hscale); 

		dstbmp = Bitmap.createBitmap(bm, 0, 
				0, dstWidth, 
				dstHeight, matrix, true); 

		return dstbmp;
	}
    
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }
    
    
    public static String roundHalfUp(float number, int newScale){ 
    	return new BigDecimal(Float.toString(number)).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString(); 
    }
}
