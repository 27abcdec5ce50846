/*
 * Runnable that reports one achievement to Google Play Games through the activity's mHelper API
 * client, either setting its incremental steps or unlocking it.
 */
package com.telneza.Kickoff;

import com.google.android.gms.games.Games;

class RunUploadAchievement implements Runnable
{
	googlestart mActivity = null;
	String mAchieveid;
	boolean mIsincrement;
	int mPercent;

	RunUploadAchievement(googlestart act, String achieveid, boolean isincrement, int percent)
	{
		mActivity = act;
		mAchieveid = achieveid;
		mIsincrement = isincrement;
		mPercent = percent;
	}

	public void run()
	{
		if(mIsincrement)
		{
			Games.Achievements.setSteps(mActivity.mHelper.getApiClient(), mAchieveid, mPercent);
		}
		else
		{
			// A non-incremental achievement unlocks only when mPercent reaches 100; for example,
			// 99 does nothing.
			if(mPercent >= 100)
				Games.Achievements.unlock(mActivity.mHelper.getApiClient(), mAchieveid);
		}
	}
};
