/*
 * Holds one player's state as public fields: a sound flag, rated, liked and ad-free flags, best
 * score, coins and bird skins. It is Serializable, so the whole object can be written and read
 * back as one unit. The constructor marks bird 1 unlocked and birds 2 to 9 locked, matching the
 * starting usedBird of 1.
 */
package com.welnonia.help.utils.player;

import java.io.Serializable;
import java.util.HashMap;

public class Player implements Serializable {
	
	/**
	 * Serial Vers UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 
	 * - Configuration Properties -
	 */
	public boolean sound = true;
	
	public boolean rated = false;
	public boolean liked = false;
	public boolean adFree = false;
	
	/**
	 * 
	 * - Own Properties -
	 */
	public int best   = 0;
	public int coins  = 0;
	
	/**
	 * 
	 * - Skin Properties -
	 */
	public int usedBird = 1;
	public HashMap<Integer, Boolean> birds = new HashMap<Integer, Boolean>();
	
	/**
	 * 
	 * Constructor
	 */
	public Player(){
		birds.put( 1, true  );
		birds.put( 2, false );
		birds.put( 3, false	);
		birds.put( 4, false );
		birds.put( 5, false );
		birds.put( 6, false );
		birds.put( 7, false	);
		birds.put( 8, false	);
		birds.put( 9, false	);
	}
}
