/*
 * Shows a screen with three options, each with a score label and a button. Pressing a button
 * closes the screen and calls SdkManager.ShowAdv with that option's arguments, unless the option's
 * cooldown has not yet run out; then a toast shows the seconds left. Cooldown state is kept in
 * static arrays, so it lasts beyond this activity for as long as the process runs.
 */
package com.tencent.tmgp.stickvar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.commsdk.srtx.datas.ResInfo;
import com.umeng.commsdk.srtx.datas.appdata;
import com.welvolin.tools.SdkManager;

public class FsFreeActivity extends Activity{
	private static final String TAG = "FsFreeActivity";
	/**
	 * Last accepted press time for each option, indexed by option number 1 to 3. A value of 0
	 * makes the difference huge, so the first press of each option always goes through.
	 */
	private static long[] PreDoneTime = {0,0,0,0};
	private static int[] IntervalTime = {120000,75000,90000,65000};
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AddFsFreePackage();
	}

	private void AddFsFreePackage()
	{
		setContentView(ResInfo.GetFsFreeMain());
		ImageView bakimg = (ImageView)findViewById(ResInfo.GetFsFreeKeyid(0));
		bakimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				close();
			}
		});
		TextView titletitem = (TextView)findViewById(ResInfo.GetFsFreeKeyid(1));
		titletitem.setText("只要"+appdata.FsScoreOfNoShow+"积分,"+"已积"+appdata.GetFsTotalScore()+"积分");
		for(int i = 1;i < 4;i++)
		{
			TextView scoreitem = (TextView)findViewById(ResInfo.GetFsFreeKeyid(i*10));
			scoreitem.setText(appdata.GetAddedScore(i)+"积分");
		}
		for(int i = 1;i < 4;i++)
		{
		    // Options 1 and 3 use show type 3 and option 2 uses 1. Option 3 gets link type -1,
		    // which also turns the following ShowAdv argument into -1 instead of 2.
		    int showType = 1;
		    if(i==3||i==1){
                showType=3;
            }
		    int linkShowType=i;
		    if(i==3){
                linkShowType=-1;
            }
			ImageView buyitem = (ImageView)findViewById(ResInfo.GetFsFreeKeyid(i*10+1));
			final int idx = i;
			final int finalShowType = showType;
            final int finalLinkShowType = linkShowType;
            buyitem.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					long difftime = System.currentTimeMillis() - PreDoneTime[idx];
					// Seconds left, rounded down. Pressing option 1 ten seconds after its last use
					// gives floor((75000-10000)/1000) = 65, so the toast says 65. Once the
					// interval has passed the value is zero or negative and the press is accepted.
					final int remainss = (int) Math.floor((IntervalTime[idx]-difftime)/1000.0f);
					if(remainss > 0)
					{
						appdata.getmainActivity().runOnUiThread(new Runnable(){
							public void run(){
								Toast.makeText(appdata.getmainActivity(), "请等待 "+remainss+" 秒即可使用...", Toast.LENGTH_SHORT).show();
							}
						});
					}
					else
					{
                        // The time is stored before closing and calling ShowAdv, so the cooldown
                        // starts even if that call throws.
                        PreDoneTime[idx] = System.currentTimeMillis();
						close();
						SdkManager.ShowAdv(999, finalShowType, 1, 5, "", 0, finalLinkShowType,finalLinkShowType>-1?2:-1,10);
					}
				}
			});
		}
	}
	private void close() {
		finish();		
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
