// Stand-in for the iFlytek ad SDK: listener of a splash ad.
package com.iflytek.voiceads.poly.listener;

public interface IFLYPolySplashListener {
}
