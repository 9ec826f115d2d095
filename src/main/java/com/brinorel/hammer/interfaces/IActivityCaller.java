/*
 * Declares the single entry point through which callers obtain each platform service: Bluetooth,
 * purchases, video, ads, sign-in, achievements, leaderboards, social sharing, expansion files and
 * notifications, plus printing, toasts and a network check.
 */
package com.brinorel.hammer.interfaces;

public interface IActivityCaller {
	/**
	 * Most getters declare Exception, so callers must handle a service that cannot be obtained;
	 * facebook and print declare none.
	 */
	public IBluetooth bluetooth() throws Exception;
	
	public IBuying buying() throws Exception;

	public IVideo video() throws Exception;

	public IAds ads() throws Exception;

	public IVungle vungle() throws Exception;
	
	public IGoogleSign getGoogleSign() throws Exception;
	
	public void print(String className, String info);
	
	public IAchievements achievements() throws Exception;

	public IFacebook facebook();

	public IGoogleLeaderboard leaderboards() throws Exception;

	public void share(int actionBarIcon, int requestCode) throws Exception;

	public IStartApp startApp() throws Exception;
	
	public IAdbuddiz adBuddiz() throws Exception;
	
	public IObb obb() throws Exception;
	
	public void notifications() throws Exception;
	
	public void toast(String message) throws Exception;

	public boolean checkNetwork() throws Exception;
}
