/*
 * Shows a number on a text button that counts toward a target score instead of jumping to it.
 * setScore picks a direction and a rate. An action attached in the constructor runs every frame,
 * steps currScore by rate × delta, clamps it at the target and writes its truncated integer as the
 * label.
 */
package com.welnonia.help.utils.scene2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class ScoreTextButton extends TextButton {
	
	// Style
	private TextButton.TextButtonStyle style;
	
	// Score Numbers
	private boolean isAscending;
	/**
	 * Time in seconds that each animated change takes; the rate is the distance divided by this.
	 */
	private float speed = 0.5f;
	private float currSpeed = 0.0f;
	private float currScore = 0.0f;
	private float score = 0.0f;
	
	public ScoreTextButton( TextButton.TextButtonStyle style ){
		this( style, null );
	}
	
	public ScoreTextButton( TextButton.TextButtonStyle style, final Vector2 pad ){
		super( "0", style );
		
		// pad.x becomes top padding and pad.y left padding.
		if( pad != null ){
			padTop( pad.x );
			padLeft( pad.y );
		}
		
		// The action never finishes, so the label is rewritten every frame.
		addAction( new Action(){
			
			@Override
			public boolean act( float delta ) {
				ScoreTextButton thisActor = (ScoreTextButton) actor;
				
				// Update scores
				if( isAscending ){
					if( thisActor.currScore < thisActor.score )
						thisActor.currScore += ( thisActor.currSpeed * delta );
					if( thisActor.currScore > thisActor.score )
						thisActor.currScore = thisActor.score;
				} else {
					if( thisActor.currScore > thisActor.score )
						thisActor.currScore -= ( thisActor.currSpeed * delta );
					if( thisActor.currScore < thisActor.score )
						thisActor.currScore = thisActor.score;
				}
				
				// Update text
				thisActor.setText( "" + (int)currScore );
				
				return false;
			}
		});
	}
	
	public void setScore( float this_score ){
		score = this_score;
		// Example: shown 0, new score 50: 50 / 0.5 gives 100 per second, reaching 50 in half a
		// second, and the label passes through 1, 2 … 50.
		currSpeed = ( score - currScore ) / speed;
		
		if( currSpeed < 0 )
			isAscending = false;
		else
			isAscending = true;
		currSpeed = Math.abs( currSpeed );
	}
	
	public void addScore( float more_score ){
      setScore( score + more_score );
   }
   
   public void substractScore( float less_score ){
      setScore( score - less_score );
   }
   
   /**
    * Sets both values at once, so the next frame shows the score with no counting.
    */
   public void setInstantScore( float this_score ){
      currScore = this_score;
      score = this_score;
      currSpeed = 0;
   }
   
   public float getScore(){
      return score;
   }
   
   public float getCurrScore(){
      return currScore;
   }
   
   /**
    * Affects only later setScore calls; a count already running keeps its rate.
    */
   public void setSpeed( float this_speed ){
   	speed = this_speed;
   }
}
