// Stand-in for the AdMob mediation adapter of Google's ads SDK, which is not rebuilt here: the app
// uses only its class, to key the extras of a banner request.
package com.google.ads.mediation.admob;

public class AdMobAdapter
{
}
