/*
 * Serializable notification content, title, text and an int icon, so instances can travel in
 * Intent extras or bundles.
 */
package com.brinorel.hammer.interfaces;

import java.io.Serializable;

public interface INotifications  extends Serializable {
	public String getTitle() ;
	public String getText() ;
	public int  getIcon() ;
}
