/*
 * Stores a language string and a set of integer counters (level, question count, streaks and
 * scores) in an Application subclass, and applies a saved language choice to the app's resources.
 * The counters are plain fields behind getters and setters. Any component that reaches this
 * Application shares one copy of them, which starts at zero (null for the language) and lasts only
 * as long as the process. At startup onCreate reads the "locale_override" preference and pushes it
 * into the resource configuration. The activities also call the static updateLanguage before their
 * own super.onCreate, so the strings and layouts they load afterward follow the same choice.
 */
package com.priveza.geostar.library;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

public class GeoStar extends Application {

	/**
	 * Held only in memory and never written to preferences by this class, so it is null until
	 * setUseLang runs.
	 */
	private String useLang;
	private int myLevel;
	private int myCountd;
	private int nbQuestion;
	private int Streak;
	private int CoffStreak;
	private int CofsStreak;
	private int CoftStreak;
	private int TfcoStreak;
	private int curScore; 
	private int curStreak; 
	private int curCoffStreak;
	private int curCofsStreak;
	private int curCotfStreak;
	private int curTfcoStreak;


	/**
	 * @return the language in use
	 */
	public String getUseLang() {
		return useLang;
	}
	/**
	 * @param myUseLang the language to use
	 */
	public void setUseLang(String myUseLang) {
		this.useLang = myUseLang;
	}

	/**
	 * @return the myLevel
	 */
	public int getMyLevel() {
		return myLevel;
	}
	/**
	 * @param myLevel the myLevel to set
	 */
	public void setMyLevel(int myLevel) {
		this.myLevel = myLevel;
	}
	/**
	 * @return the myCountd
	 */
	public int getMyCountd() {
		return myCountd;
	}
	/**
	 * @param myCountd the myCountd to set
	 */
	public void setMyCountd(int myCountd) {
		this.myCountd = myCountd;
	}

	public int getNbQuestion() {
		return nbQuestion;
	}
	public void setNbQuestion(int nbQuestion) {
		this.nbQuestion = nbQuestion;
	}
	public int getStreak() {
		return Streak;
	}
	public void setStreak(int streak) {
		Streak = streak;
	}
	public int getCoffStreak() {
		return CoffStreak;
	}
	public void setCoffStreak(int streak) {
		CoffStreak = streak;
	}
	
	public int getCofsStreak() {
		return CofsStreak;
	}
	public void setCofsStreak(int streak) {
		CofsStreak = streak;
	}
	
	public int getCurScore() {
		return curScore;
	}
	public void setCurScore(int curScore) {
		this.curScore = curScore;
	}
	public int getCurStreak() {
		return curStreak;
	}
	public void setCurStreak(int curStreak) {
		this.curStreak = curStreak;
	}
	
	public int getCurCoffStreak() {
		return curCoffStreak;
	}
	public void setCurCoffStreak(int curStreak) {
		this.curCoffStreak = curStreak;
	}
	
	public int getCurCofsStreak() {
		return curCofsStreak;
	}
	public void setCurCofsStreak(int curStreak) {
		this.curCofsStreak = curStreak;
	}
	public int getTfcoStreak() {
		return TfcoStreak;
	}
	public void setTfcoStreak(int streak) {
		TfcoStreak = streak;
	}
	public int getCoftStreak() {
		return CoftStreak;
	}
	public void setCoftStreak(int streak) {
		CoftStreak = streak;
	}
	
	public int getCurTfcoStreak() {
		return curTfcoStreak;
	}
	public void setCurTfcoStreak(int curStreak) {
		this.curTfcoStreak = curStreak;
	}
	
	public int getCurCotfStreak() {
		return curCotfStreak;
	}
	public void setCurCotfStreak(int curStreak) {
		this.curCotfStreak = curStreak;
	}
	
	 @Override
	    public void onCreate() {
	        // Apply the user's locale override before anything else
	        updateLanguage(this);
	        super.onCreate();
	    }

	    /**
	     * Reads the stored override from the default shared preferences, getting an empty string
	     * when the key is absent, and passes it to the two-argument form, which then falls back to
	     * the device locale.
	     */
	    public static void updateLanguage(Context ctx) {
	        String lang = PreferenceManager.getDefaultSharedPreferences(ctx).getString("locale_override", "");
	        updateLanguage(ctx, lang);
	    }

	    /**
	     * Builds a fresh Configuration that carries only the chosen locale and applies it to the
	     * context's resources. A value such as "fr" gives a language-only Locale with no country,
	     * while null or empty uses Locale.getDefault().
	     */
	    public static void updateLanguage(Context ctx, String lang) {
	        Configuration cfg = new Configuration();
	        if (!TextUtils.isEmpty(lang))
	            cfg.locale = new Locale(lang);
	        else
	            cfg.locale = Locale.getDefault();

	        ctx.getResources().updateConfiguration(cfg, null);
	    }
}
