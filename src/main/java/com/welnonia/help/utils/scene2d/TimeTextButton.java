/*
 * Shows a time on a text button as MM:SS. A positive starting value makes it a countdown; zero or
 * less makes it count up. The time is not advanced by the button itself: callers feed it through
 * updateTime, and an action attached in the constructor redraws the label every frame. It marks
 * the countdown finished once time reaches zero.
 */
package com.welnonia.help.utils.scene2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class TimeTextButton extends TextButton {
	
	/**
	 * * Time Numbers *
	 * 
	 * If value 'time' is 0 or less, the timer
	 * ascends ( 1, 2, 3, 4, ... ).
	 * 
	 * If value 'time' is more than 0, the timer
	 * descends ( 10, 9, 8, 7, ... ).
	 */
	private float time;
	/**
	 * In countdown mode this is the remaining time, reduced by each updateTime call.
	 */
	private float initialTime;
	private boolean isFinished;
	private boolean isAscending;
	
	public TimeTextButton( TextButton.TextButtonStyle style ){
		// −1 selects the counting-up mode.
		this( style, -1, null );
	}
	
	public TimeTextButton( TextButton.TextButtonStyle style, float initialSeconds ){
		this( style, initialSeconds, null );
	}
	
	public TimeTextButton( TextButton.TextButtonStyle style, float initialSeconds, final Vector2 pad ){
		super( "0", style );
		
		this.time = initialSeconds;
		this.initialTime = initialSeconds;
		
		if( initialTime > 0 )
			isAscending = false;
		else
			isAscending = true;
		
		// pad.x becomes top padding and pad.y left padding.
		if( pad != null ){
			padTop( pad.x );
			padLeft( pad.y );
		}
		
		addAction( new Action(){
			
			@Override
			public boolean act( float delta ) {
				// After finishing, the action returns true once more, which removes it, so the
				// label stays at 00:00.
				if( !isFinished ){
					TimeTextButton thisActor = (TimeTextButton) actor;
					if( thisActor.time <= 0 )
						thisActor.setText( "00:00" );
					else {
						// Mins. and Secs.
						int mins = (int) ( thisActor.time / 60 );
						// Example: 125.7 seconds gives 2 minutes and 5 seconds, shown as "02:05";
						// minutes are not capped at 59.
						int secs = (int) ( thisActor.time % 60 );
						
						String NMin = "";
						String NSec = "";
						if( mins < 10 )
							NMin += "0" + mins;
						else
							NMin += mins;
						
						if( secs < 10 )
							NSec += "0" + secs;
						else
							NSec += secs;
						
						// Set text
						thisActor.setText( NMin + ":" + NSec );
					}
					
					// Only a countdown can finish; counting up runs until removed.
					if( !isAscending && thisActor.time <= 0 )
						thisActor.isFinished = true;
				} else
					return true;
				
				return false;
			}
		});
	}
	
	/**
	 * A countdown treats the argument as elapsed time: starting at 10, updateTime(0.5) leaves 9.5.
	 * Counting up treats it as the total to show.
	 */
	public void updateTime( float _time ){
		if( !isAscending ){
			initialTime -= _time;
			time = initialTime;
		} else
			time = _time;
	}
	
	public boolean isFinished(){
		return isFinished;
	}
	
	public String getTime(){
		// Zero or less reads 00:00, as the label shows it.
		if( time <= 0 )
			return "00:00";
		int mins = (int) ( time / 60 );
		int secs = (int) ( time % 60 );
		
		String NMin = "";
		String NSec = "";
		if( mins < 10 )
			NMin += "0" + mins;
		else
			NMin += mins;
		
		if( secs < 10 )
			NSec += "0" + secs;
		else
			NSec += secs;
		
		return NMin + ":" + NSec;
	}
}
