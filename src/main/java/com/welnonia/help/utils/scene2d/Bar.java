/*
 * Draws a bar as up to three stacked images: an optional background, an inner fill and an optional
 * top layer. It also animates the fill toward a target amount. setAmount and its helpers set the
 * target and a rate. An action attached in the constructor runs every frame: it advances
 * currAmount through updateCurrentAmount and, when the value changed, crops the fill texture and
 * shrinks the fill image to the same fraction of the bar's width. pause blocks both target changes
 * and movement until resume.
 */
package com.welnonia.help.utils.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.welnonia.help.utils.Funcs;

public class Bar extends Group {	
	
	// Actors
	private Image bg;
	private Image inner;
	private Image top;
	private TextureRegionDrawable innerDrawable; 
	
	// Bar Numbers
	private float totalAmount, amount, currAmount, lastAmount;
	private boolean isPaused;
	private boolean isAscending;
	private float currSpeed;
	/**
	 * Acts as the duration in seconds of every animated change, whatever its distance, because
	 * setAmount divides the distance by it to get the rate.
	 */
	private final float _SPEED = 0.5f;
	
	/**
	 * 
	 * @param bg
	 * @param inner
	 * @param top
	 * @param totalAmount
	 */
	public Bar( TextureRegion bg, TextureRegion inner, TextureRegion top, float totalAmount ){
		super();
		
		// Background and top layers are optional and skipped when null; the inner region is always
		// wrapped and added, and the layers are added in drawing order.
		if( bg != null ){
			this.bg = new Image( new TextureRegionDrawable( bg ) );
			addActor( this.bg );
		}
		
		this.innerDrawable = new TextureRegionDrawable( inner );
		this.inner = new Image( this.innerDrawable );
		addActor( this.inner );
		
		if( top != null ){
			this.top = new Image( new TextureRegionDrawable( top ) );
			addActor( this.top );
		}
		
		// The bar starts full, with target, shown and last-drawn values all equal, so the first
		// frame changes nothing.
		this.totalAmount = totalAmount;
		this.amount = this.totalAmount;
		this.currAmount = this.totalAmount;
		this.lastAmount = this.totalAmount;
		
		addAction( new Action(){
			
			@Override
			public boolean act( float delta ) {
				// The action is attached to this Bar, so its actor is cast back to reach the
				// private amounts.
				Bar thisActor = (Bar) getActor();
				
				thisActor.updateCurrentAmount( delta );
				// Redrawn only when the value moved. Example: total 100, current 40 gives a
				// fraction of 0.4 if percentFind yields 40, so a 200-pixel-wide region is cropped
				// to its left 80 pixels.
				if( thisActor.currAmount != thisActor.lastAmount ){
					// Percent found
					float percent = Funcs.percentFind( thisActor.currAmount, thisActor.totalAmount ) / 100f;
					
					// Change Drawable
					TextureRegion originalImg = innerDrawable.getRegion();
					// Crops from the original full region kept in innerDrawable, not from the last
					// cropped one, so repeated shrinking and growing do not compound.
					TextureRegionDrawable newImg = new TextureRegionDrawable(
							new TextureRegion(
									originalImg,
									0, 0,
									(int)(originalImg.getRegionWidth() * percent),
									originalImg.getRegionHeight()
							)
					);
					
					// Resize inner
					Bar.this.inner.setWidth( thisActor.getWidth() * percent );
					
					// Set Drawable
					Bar.this.inner.setDrawable( newImg );
					
					// Backup
					thisActor.lastAmount = thisActor.currAmount;
				}
				
				// Returning false keeps this action on the actor for every frame.
				return false;
			}
		});
	}
	
	/**
	 * Width and height overrides pass the new size to every present layer so they stay aligned
	 * with the group; the fill is narrowed again on the next change.
	 */
	@Override
	public void setWidth( float width ){
		super.setWidth( width );
		
		if( bg != null )
			bg.setWidth( width );
		inner.setWidth( width );
		if( top != null )
			top.setWidth( width );
	}
	
	@Override
	public void setHeight( float height ){
		super.setHeight( height );
		
		if( bg != null )
			bg.setHeight( height );
		inner.setHeight( height );
		if( top != null )
			top.setHeight( height );
	}
	
	@Override
	public void setBounds( float x, float y, float width, float height ){
		super.setBounds( x, y, width, height );
		
		if( bg != null ){
			bg.setWidth( width );
			bg.setHeight( height );
		}
		
		inner.setWidth( width );
		inner.setHeight( height );
		
		if( top != null ){
			top.setWidth( width );
			top.setHeight( height );
		}
	}
	
	/**
	 * 
	 * Updater
	 */
	protected void updateCurrentAmount( float delta ){
		// Moves currAmount toward amount by currSpeed × delta and clamps any overshoot to the
		// target, so it never passes it.
		if( !isPaused ){
			// Update scores
			if( isAscending ){
				if( currAmount < amount )
					currAmount += ( currSpeed * delta );
				if( currAmount > amount )
					currAmount = amount;
			} else {
				if( currAmount > amount )
					currAmount -= ( currSpeed * delta );
				if( currAmount < amount )
					currAmount = amount;
			}
			
			// Check limits
			if( amount < 0 )
				amount = 0;
			if( currAmount < 0 )
				currAmount = 0;
		}
	}
	
	/**
	 * 
	 * Public Methods
	 */
	public void setAmount( float _amount ){
		if( !isPaused ){
			amount = _amount;
			// Example: current 100, new target 40: (40 − 100) / 0.5 = −120, so the bar descends at
			// 120 per second and arrives after half a second.
			currSpeed = ( amount - currAmount ) / _SPEED;
			
			if( currSpeed < 0 )
				isAscending = false;
			else
				isAscending = true;
			// The direction is kept in isAscending, so the stored speed is always non-negative.
			currSpeed = Math.abs( currSpeed );
			
			if( amount < 0 )
				amount = 0;
			if( currAmount < 0 )
				currAmount = 0;
		}
	}
	
	public void addAmount( float more ){
      setAmount( amount + more );
   }
   
   public void substractAmount( float less ){
      setAmount( amount - less );
   }
   
   /**
    * Jumps without animation and is not blocked by pause; negative values become 0.
    */
   public void setInstantAmount( float this_amount ){
   	currAmount = this_amount;
      amount = this_amount;
      
      // Limit set
      if( amount < 0 )
      	amount = 0;
      if( currAmount < 0 )
      	currAmount = 0;
   }
   
   public float getAmount(){
      return amount;
   }
   
   public float getCurrAmount(){
      return currAmount;
   }
   
   /**
    * While paused, updateCurrentAmount and setAmount do nothing, so the bar freezes and new
    * targets are dropped.
    */
   public void pause(){
   	isPaused = true;
   }
   
   public void resume(){
   	isPaused = false;
   }
   
   public void refill(){
   	setAmount( totalAmount );
   }
   
   public void instantRefill(){
   	setInstantAmount( totalAmount );
   }
}
