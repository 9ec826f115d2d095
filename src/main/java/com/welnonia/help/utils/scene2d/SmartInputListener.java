package com.welnonia.help.utils.scene2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.welnonia.help.utils.Timer;

import java.util.HashMap;

/**
 * Input listener adding tap and hold: a press held HOLD_TIME seconds fires hold once, and its
 * release then skips tap.
 */
public class SmartInputListener extends InputListener {
	
	/**
	 * Shared by every instance; only valid during a single handle call.
	 */
	private static final Vector2 tmpCoords = new Vector2();
	
	// Touch state per pointer: 1 = pressed, 2 = held
	private HashMap<Integer, Short> touches = new HashMap<Integer, Short>();
	private float HOLD_TIME = 0.25f;
	
	@Override
	public boolean handle( Event baseEvent ){
		boolean screenEvent;
		
		if( !( baseEvent instanceof InputEvent ) )
			screenEvent = false;
		else {
			InputEvent event = (InputEvent) baseEvent;
			
			// Assign event
			switch( event.getType() ){
				case keyDown:
					screenEvent = keyDown( event, event.getKeyCode() ); break;
				case keyUp:
					screenEvent = keyUp( event, event.getKeyCode() ); break;
				case keyTyped:
					screenEvent = keyTyped( event, event.getCharacter() ); break;
				default:
					// Retrieves the coordinates for the pointer events
					event.toCoordinates( event.getListenerActor(), tmpCoords );
					
					// Assign event
					switch( event.getType() ){
						case touchDown:
							// Mark touch as pressed
							try {
								// The state is keyed by pointer and overwritten by each new press
								// on the same pointer.
								touches.put( event.getPointer(), (short) 1 );
							} catch( Exception e ){
								// Just nothing
							}
							
							// Schedule hold detection
							final int pointer = event.getPointer(), button = event.getButton();
							Timer timer = new Timer(){
								
								@Override
								public void callback() {
									InputEvent event = (InputEvent) userObject;
									SmartInputListener listener = (SmartInputListener)
											userObject2;
									
									// Execute Hold event
									if( touches.get(pointer) != null ){
										if( touches.get(pointer)
												== 1){
											// Assign touch to hold
											touches.put( pointer, (short) 2 );
											
											// Execute hold
											listener.hold( event, pointer, button );
										}
									}
								}
							};
							// The stage returns the event to its pool before the timer fires, so
							// the timer reads the pointer and button copied above.
							timer.userObject = event;
							timer.userObject2 = this;
							Timer.setTimeout( HOLD_TIME, timer );
							
							screenEvent = touchDown( event, tmpCoords.x, tmpCoords.y,
									event.getPointer(), event.getButton() );
							// The stage sends touchUp only to the listeners that took the touch
							if( screenEvent && event.getTouchFocus() )
								event.getStage().addTouchFocus( this, event.getListenerActor(), event.getTarget(), event.getPointer(), event.getButton() );
						break;
						case touchUp:
							touchUp( event, tmpCoords.x, tmpCoords.y,
									event.getPointer(), event.getButton() );
							
							// A held touch ends without a tap event
							if( touches.get(event.getPointer()) != null ){
								if( touches.get(event.getPointer())
										== 2 )
									screenEvent = true;
								else {
									tap( event, tmpCoords.x, tmpCoords.y,
											event.getPointer(), event.getButton() );
									
									screenEvent = true;
								}
							} else {
								tap( event, tmpCoords.x, tmpCoords.y,
										event.getPointer(), event.getButton() );
								
								screenEvent = true;
							}
							// Released, so a hold timer still pending for this touch finds nothing.
							touches.remove( event.getPointer() );
						break;
						case touchDragged:
							touchDragged( event, tmpCoords.x, tmpCoords.y,
									event.getPointer() );
							
							screenEvent = true;
						break;
						case mouseMoved:
							screenEvent = mouseMoved( event, tmpCoords.x, tmpCoords.y );
						break;
						case enter:
							enter( event, tmpCoords.x, tmpCoords.y,
									event.getPointer(), event.getRelatedActor() );
							
							// enter and exit never claim the event.
							screenEvent = false;
						break;
						case exit:
							exit( event, tmpCoords.x, tmpCoords.y,
									event.getPointer(), event.getRelatedActor() );
							
							screenEvent = false;
						break;
						case scrolled:
							screenEvent = scrolled( event, tmpCoords.x, tmpCoords.y,
									event.getScrollAmountX(), event.getScrollAmountY() );
						break;
						default:
							screenEvent = false;
						break;
					}
				break;
			}
		}
		
		return screenEvent;
	}
	
	@Override
	public boolean touchDown( InputEvent event,
			float x, float y,
			int pointer, int button ){
		
		return true;
	}
	
	public void tap(
			InputEvent event,
			float x, float y, int pointer, int button ){
		
	}
	
	public void hold( InputEvent event, int pointer, int button ){
		
	}
}
