package com.google.android.gms.ads.reward;

/**
 * Stand-in for play-services-ads' RewardItem (not served): the reward of a watched video ad; the
 * stand-in ads show none.
 */
public interface RewardItem {
}
