/*
 * Shows a reward screen in two stages. onCreate starts a seven-frame animation on an image; a
 * delayed message then switches to a five-frame animation, shows the amount from the "YB" extra
 * and starts a two-second countdown. Either the countdown ending or a tap on the image sets
 * EcmobileMainActivity.isGoBack and finishes the activity. The fields scene and curTime carry
 * state from the message handler to the countdown.
 */
package com.telmedex.i.View;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.telmedex.i.R;
import com.telmedex.i.util.SceneAnimation;

public class telmedex_awardAnimation extends BaseActivity {
    private ImageView btn_getYuanbao;//动画开启对象
    private TextView tv_yuanbaoshulian;
    private String yuanbao;
    private AnimationDrawable animationDrawable;
    Handler handler = new Handler();
    /**
     * Milliseconds counted so far by timeAdd, in steps of 1000.
     */
    private int curTime;
    /**
     * Second-stage animation; the countdown marks it one-shot and clears it when closing.
     */
    SceneAnimation scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_telmedex_awardanimation);
        btn_getYuanbao = (ImageView) findViewById(R.id.btn_getYuanbao);//动画开启对象
        tv_yuanbaoshulian = (TextView) findViewById(R.id.tv_yuanbaoshulian);
        yuanbao = getIntent().getStringExtra("YB");
        StartAnimation();
    }

    public void StartAnimation() {
        int[] pFrameRess = new int[]{
                R.drawable.y01, R.drawable.y02, R.drawable.y03,
                R.drawable.y04, R.drawable.y05, R.drawable.y06,
                R.drawable.y07
        };//第一個動畫的數據集合
        int[] pDurations = new int[]{
                150, 150, 150,
                150, 150, 150,
                150,
        };//第一個動畫的每一幀持續時間

        new SceneAnimation(btn_getYuanbao, pFrameRess, pDurations, true);
        // Matches the first stage's length, 7 frames × 150 ms = 1050 ms, so the second stage
        // begins once the first has played.
        int delay = 1050;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = handlers.obtainMessage();
                msg.what = 5;
                handlers.sendMessage(msg);
            }
        }, delay);
    }

    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that creates the activity, where its view calls must run.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5) {
                // The click listener is attached only now, so taps during the first stage do
                // nothing.
                btn_getYuanbao.setOnClickListener(new View.OnClickListener() {
                    //当点击红包的时候返回上一层
                    @Override
                    public void onClick(View v) {
                        EcmobileMainActivity.isGoBack = true;
                        finish();
                    }
                });
                tv_yuanbaoshulian.setText("+" + yuanbao + "元宝");
                int[] pFrameRess = new int[]{
                        R.drawable.y08, R.drawable.y09, R.drawable.y10,
                        R.drawable.y11, R.drawable.y12
                };//第二個動畫的數據集合
                int[] pDurations = new int[]{
                        150, 150, 150,
                        150, 150,
                };//第二個動畫的每一幀持續時間

                // Kept in scene so the countdown can reach it when closing.
                scene = new SceneAnimation(btn_getYuanbao, pFrameRess, pDurations, false);
                //设置时间
                startCloseCountdown(2000);
            }
        }
    };

    /**
     * @param delaymillis 关闭页面前的等待时间，单位为毫秒
     * @Title: startCloseCountdown
     * @Description: 开始计时，到时后结束动画并关闭页面
     */
    public void startCloseCountdown(int delaymillis) {
        // Resetting curTime makes each call count from zero.
        curTime = 0;
        timeAdd(delaymillis);
    }

    /**
     * @param delaymillis 单位为毫秒
     * @Title: timeAdd
     * @Description: 每秒累加一次计时，达到delaymillis后结束动画并关闭页面
     */
    private void timeAdd(int delaymillis) {
        final int delay = delaymillis;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // With delaymillis 2000 the first tick gives 1000 < 2000 and reposts, and the
                // second gives 2000 >= 2000 and closes; the step is 1000 ms, so 2500 would close
                // at 3000.
                curTime += 1000;
                if (curTime >= delay) {
                    scene.mIsOneShot = true;
                    scene = null;
                    EcmobileMainActivity.isGoBack = true;
                    finish();
                } else {
                    timeAdd(delay);
                }
            }
        }, 1000);
    }

}
