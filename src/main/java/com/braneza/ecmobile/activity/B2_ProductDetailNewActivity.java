package com.braneza.ecmobile.activity;

import com.braneza.BeeFramework.activity.BaseActivity;

public class B2_ProductDetailNewActivity extends BaseActivity {}
