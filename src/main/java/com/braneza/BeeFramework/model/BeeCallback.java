package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

/**
 * The callback every model request is sent with.
 */
public class BeeCallback<T> extends AjaxCallback<T> {
}
