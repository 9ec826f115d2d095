/*
 * Builds and tears down the game's modal overlays on the shared scene2d stage: social prompts, a
 * video prompt, a coin shop, the pause menu, the end-of-run screen and a purchase receipt, plus
 * interstitial and in-game banner ads. Most overlay methods add a full-screen image named "fade"
 * and their widgets to the stage, recording each in currentActors. closeAction() later animates
 * exactly those actors away and starts a fresh list. Player state goes through PlayerSave (coins,
 * best, rated, liked, adFree) and platform services through Main.activityCaller, whose failures
 * are mostly caught and ignored.
 */
package com.welnonia.help.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welnonia.help.Main;
import com.welnonia.help.game.Game;
import com.welnonia.help.screens.MainScreen;
import com.welnonia.help.screens.ShopScreen;
import com.welnonia.help.utils.Funcs;
import com.welnonia.help.utils.Loader;
import com.welnonia.help.utils.player.PlayerSave;

import java.util.ArrayList;
import java.util.Random;

public class Dialog {

	// attributes
	private Actor pauseButton;
	/**
	 * Actors of the dialog now on screen. closeAction() animates and removes every entry through
	 * the stage root, so each actor added here must sit directly on the root.
	 */
	private ArrayList<Actor> currentActors = new ArrayList<Actor>();
	/**
	 * Set to true by the shop's "Watch AD" row once the video call returns without throwing; this
	 * class never resets it.
	 */
	public boolean video = false;
	/**
	 * Counts calls to complete(). At 8 it forces an interstitial and goes back to 0.
	 */
	private int banner = 0;

	// singleton kept in Main's module map
	public static Dialog getInstance() {
		// Creates the instance on the first call; later calls return the stored object, so the
		// pause button reference and the completion counter persist while the map entry does.
		if (Main.getInstance().modules.get("Dialog") == null) {
			Main.getInstance().modules.put("Dialog", new Dialog());
		}
		return (Dialog) Main.getInstance().modules.get("Dialog");
	}

	private Dialog() {

	}

	/**
	 * Shows either a rating prompt or a page-like prompt, but only for a type the player hasn't
	 * already dealt with. Two random draws decide whether to prompt and which type.
	 */
	public void social() {
		// Nothing is shown unless Funcs.random(1, 5) returns 1; otherwise the method returns
		// without changing anything.
		if (Funcs.random(1, 5) == 1) {
			final String type;
			if (Funcs.random(1, 2) == 1) {
				// An already-set flag ends the method rather than falling back to the other type,
				// so this call shows nothing.
				if (PlayerSave.getInstance().player.rated) {
					return;
				}
				type = "rate";
			} else {
				if (PlayerSave.getInstance().player.liked) {
					return;
				}
				type = "facebook";
			}
			// In development mode the prompt is skipped, though the random draws above have still
			// run.
			if (Main.getInstance().mode != Main.Modes.DEVELOPMENT) {
				final Image bg = new Image(Main.getInstance().skin.getDrawable("pixel"));
				bg.setName("fade");
				// Stretched over the whole screen and added before the widgets, so it lies beneath
				// them but above everything already on the stage.
				bg.setBounds(0f, 0f, Main.getInstance().width, Main.getInstance().height);
				currentActors.add(bg);
				Main.getInstance().stage.addActor(bg);
				Image prompt = new Image(Main.getInstance().skin.getDrawable("dialogBg"));
				Funcs.setWidth(prompt, Funcs.percentWidth(98f));
				currentActors.add(prompt);
				prompt.setPosition(Funcs.centerWidth(prompt), Funcs.centerHeight(prompt));
				Main.getInstance().stage.addActor(prompt);
				TextButton text1;
				if (type.equals("rate")) {
					text1 = new TextButton("Do you like our game?", Main.getInstance().styleReg);
				} else {
					text1 = new TextButton("Our facebook page is one tap away", Main.getInstance().styleReg);
				}
				// Centered by the label's width rather than the button's.
				text1.setPosition(Funcs.centerWidth(text1.getLabel()), Funcs.percentHeight(60f));
				currentActors.add(text1);
				Main.getInstance().stage.addActor(text1);
				TextButton text2;
				if (type.equals("rate")) {
					text2 = new TextButton("Give us 5 stars on GooglePlay :)", Main.getInstance().styleReg);
				} else {
					text2 = new TextButton("Give us a like :)", Main.getInstance().styleReg);
				}
				text2.setPosition(Funcs.centerWidth(text2.getLabel()), Funcs.percentHeight(50f));
				currentActors.add(text2);
				Main.getInstance().stage.addActor(text2);
				TextButton ok = new TextButton("OK", Main.getInstance().styleReg);
				ok.setPosition(Funcs.percentWidth(25f), Funcs.percentHeight(30f));
				currentActors.add(ok);
				ok.addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
						// Returning true claims the touch so scene2d delivers the matching touchUp
						// to this listener; without it the tap would do nothing.
						return true;
					}

					@Override
					public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
						// OK opens the matching page and sets the flag, so this type is never
						// chosen again. The flag changes only in memory, because this method never
						// calls save().
						if (type.equals("rate")) {
							Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.welnonia.help.android");
							PlayerSave.getInstance().player.rated = true;
						} else {
							Gdx.net.openURI("https://www.facebook.com/example-studio");
							PlayerSave.getInstance().player.liked = true;
						}
						closeAction();
					}
				});
				Main.getInstance().stage.addActor(ok);
				TextButton never = new TextButton("Never", Main.getInstance().styleReg);
				never.setPosition(Funcs.percentWidth(45f), Funcs.percentHeight(30f));
				currentActors.add(never);
				never.addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
						return true;
					}

					@Override
					public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
						// Never sets the same flag without opening anything.
						if (type.equals("rate")) {
							PlayerSave.getInstance().player.rated = true;
						} else {
							PlayerSave.getInstance().player.liked = true;
						}
						closeAction();
					}
				});
				Main.getInstance().stage.addActor(never);
				TextButton notNow = new TextButton("Not now", Main.getInstance().styleReg);
				notNow.setPosition(Funcs.percentWidth(70f), Funcs.percentHeight(30f));
				currentActors.add(notNow);
				notNow.addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
						return true;
					}

					@Override
					public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
						// Not now leaves both flags alone, so a later call can show this prompt
						// again.
						closeAction();
					}
				});
				Main.getInstance().stage.addActor(notNow);
			}
		}
	}

	/**
	 * Shows a video prompt. Both buttons only call closeAction(), so neither starts a video nor
	 * changes game state.
	 */
	public void watchVideo() {
		final Image bg = new Image(Main.getInstance().skin.getDrawable("pixel"));
		bg.setName("fade");
		bg.setBounds(0f, 0f, Main.getInstance().width, Main.getInstance().height);
		currentActors.add(bg);
		Main.getInstance().stage.addActor(bg);
		Image prompt = new Image(Main.getInstance().skin.getDrawable("dialogBg"));
		Funcs.setWidth(prompt, Funcs.percentWidth(98f));
		currentActors.add(prompt);
		prompt.setPosition(Funcs.centerWidth(prompt), Funcs.centerHeight(prompt));
		Main.getInstance().stage.addActor(prompt);
		TextButton text1 = new TextButton("Watch video and continue?", Main.getInstance().styleReg);
		text1.setPosition(Funcs.centerWidth(text1.getLabel()), Funcs.percentHeight(55f));
		currentActors.add(text1);
		Main.getInstance().stage.addActor(text1);
		TextButton yes = new TextButton("VIDEO", Main.getInstance().styleReg);
		yes.setPosition(Funcs.percentWidth(29f), Funcs.percentHeight(33f));
		yes.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				closeAction();
			}
		});
		currentActors.add(yes);
		Main.getInstance().stage.addActor(yes);
		TextButton no = new TextButton("WAIT..", Main.getInstance().styleReg);
		no.setPosition(Funcs.percentWidth(63f), Funcs.percentHeight(33f));
		no.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				closeAction();
			}
		});
		currentActors.add(no);
		Main.getInstance().stage.addActor(no);
	}

	// popup method
	public void billing() {
		// Coin shop with four rows on a four-column table: an amount, a coin icon, an action
		// button, and an optional "Ad Free" tag.
		final Image bg = new Image(Main.getInstance().skin.getDrawable("pixel"));
		bg.setName("fade");
		bg.setBounds(0f, 0f, Main.getInstance().width, Main.getInstance().height);
		currentActors.add(bg);
		Main.getInstance().stage.addActor(bg);
		Image prompt = new Image(Main.getInstance().skin.getDrawable("dialogBg"));
		prompt.setWidth(Funcs.percentWidth(70f));
		prompt.setHeight(Funcs.percentHeight(60f));
		currentActors.add(prompt);
		// The panel is lowered by 5% of the height, while the table below stays exactly centered.
		prompt.setPosition(Funcs.centerWidth(prompt), Funcs.centerHeight(prompt) - Funcs.percentHeight(5f));
		Main.getInstance().stage.addActor(prompt);
		Table table = new Table();
		table.setSize(Funcs.percentWidth(50f), Funcs.percentHeight(50f));
		table.setPosition(Funcs.centerWidth(table), Funcs.centerHeight(table));
		// Row amounts: i=1 gives 30, 2 gives 200, 3 gives 400 and 4 gives 1000. Only rows 2 to 4
		// are store products.
		for (int i = 1; i <= 4; i++) {
			int coinsNum = 30;
			if (i == 2) {
				coinsNum = 200;
			}
			if (i == 3) {
				coinsNum = 400;
			}
			if (i == 4) {
				coinsNum = 1000;
			}
			TextButton coins = new TextButton(coinsNum + "", Main.getInstance().styleReg);
			TextButton sum = new TextButton("Watch AD", Main.getInstance().styleReg);
			if (i > 1) {
				try {
					// Row i uses the product keyed "coins" + (i - 1), so rows 2 to 4 map to coins1
					// to coins3, and its price text becomes the label. If the lookup throws, the
					// stack trace is printed and the row keeps "Watch AD" with no listener.
					sum = new TextButton(
							Main.activityCaller.buying().getProducts().get("coins" + (i - 1)),
							Main.getInstance().styleReg);
					// Both buttons carry the product key as their name because the shared listener
					// reads it back from the actor that got the event.
					sum.setName("coins" + (i - 1));
					coins.setName("coins" + (i - 1));
					InputListener listener = new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
							return true;
						}

						@Override
						public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
							try {
								// Purchase failures are swallowed, and nothing is credited here.
								Main.activityCaller.buying().purchase(event.getListenerActor().getName());
							} catch (Exception e) {
							}
						}
					};
					sum.addListener(listener);
					coins.addListener(listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				InputListener listener = new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
						return true;
					}

					@Override
					public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
						try {
							// video is set only when show() returns without throwing.
							Main.activityCaller.vungle().show();
							video  = true;
						} catch (Exception e) {
						}
					}
				};
				sum.addListener(listener);
				coins.addListener(listener);
			}
			Image coin = new Image(Main.getInstance().skin.getDrawable("coin"));
			table.row();
			table.add(coins);
			table.add(coin).width(Funcs.percentWidth(3f)).height(Funcs.percentWidth(3f));
			table.add(sum).padLeft(Funcs.percentWidth(15f));
			// Rows 3 and 4 (400 and 1000 coins) get an "Ad Free" tag, matching the 400-coin
			// threshold in showRecievePayment(). The empty cell keeps every row at four columns.
			if (i > 2) {
				TextButton adFree = new TextButton("Ad Free", Main.getInstance().styleRegSmaller);
				table.add(adFree);
			} else {
				table.add();
			}
		}
		currentActors.add(table);
		Main.getInstance().stage.addActor(table);
		TextButton close = new TextButton("close", Main.getInstance().styleReg);
		close.setPosition(Funcs.centerWidth(close), Funcs.percentHeight(18f));
		close.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				closeAction();
			}
		});
		currentActors.add(close);
		Main.getInstance().stage.addActor(close);
	}

	/**
	 * Toggles the in-game pause button: it creates and adds the button when absent, and removes it
	 * and clears the reference when present. Calls must therefore stay paired, since an extra call
	 * flips the state.
	 */
	public void pauseButton() {
		if (pauseButton == null) {
			pauseButton = new Image(Main.getInstance().skin.getDrawable("buttonPause"));
			Funcs.setWidth(pauseButton, Funcs.percentWidth(6f));
			pauseButton.setPosition(Funcs.percentWidth(92f),
					Main.getInstance().height - pauseButton.getHeight() - Funcs.percentHeight(2f));
			pauseButton.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
					// Removes itself first, so the button is gone while the pause menu is up;
					// resume adds it again.
					pauseButton();
					pause();
				}
			});
			Main.getInstance().stage.addActor(pauseButton);
		} else {
			Main.getInstance().stage.getRoot().removeActor(pauseButton);
			pauseButton = null;
		}
	}

	/**
	 * Pauses the game and shows the pause menu. Resume undoes it by closing the dialog, restoring
	 * the button and toggling pause back.
	 */
	public void pause() {
		Game.getInstance().togglePause();
		final Image bg = new Image(Main.getInstance().skin.getDrawable("pixel"));
		bg.setName("fade");
		bg.setBounds(0f, 0f, Main.getInstance().width, Main.getInstance().height);
		currentActors.add(bg);
		Main.getInstance().stage.addActor(bg);
		Image pause = new Image(Main.getInstance().skin.getDrawable("pauseBg"));
		Funcs.setWidth(pause, Funcs.percentWidth(55f));
		currentActors.add(pause);
		pause.setPosition(Funcs.centerWidth(pause), Funcs.centerHeight(pause) + Funcs.percentHeight(10f));
		Main.getInstance().stage.addActor(pause);

		Image menu = new Image(Main.getInstance().skin.getDrawable("buttonMenu"));
		Funcs.setWidth(menu, Funcs.percentWidth(10f));
		currentActors.add(menu);
		menu.setPosition(Funcs.percentWidth(30f), Funcs.percentHeight(30f));
		menu.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				// Menu clears the whole stage at once and switches screen, without toggling pause
				// back or going through closeAction().
				Main.getInstance().stage.clear();
				Funcs.setScreen(MainScreen.getInstance());
			}
		});
		Main.getInstance().stage.addActor(menu);

		Image resume = new Image(Main.getInstance().skin.getDrawable("buttonResume"));
		Funcs.setWidth(resume, Funcs.percentWidth(10f));
		currentActors.add(resume);
		resume.setPosition(Funcs.percentWidth(60f), Funcs.percentHeight(30f));
		resume.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				// Closes the menu actors, re-creates the pause button that was removed when pause
				// was tapped, and then unpauses.
				closeAction();
				pauseButton();
				Game.getInstance().togglePause();
			}
		});
		Main.getInstance().stage.addActor(resume);
	}

	/**
	 * End-of-run screen: it reports achievements, counts runs for interstitials, updates best and
	 * coins, draws the result panel and saves.
	 */
	public void complete(final int score) {
		try {
			// Thresholds are cumulative, so score 45 passes 10, 20 and 40 and runs three updates.
			// One try covers them all, so the first exception skips the rest.
			if (score >= 10) {
				Main.activityCaller.achievements().update("CgkI8ZHfsYMEEAIQAQ");
			}
			if (score >= 20) {
				Main.activityCaller.achievements().update("CgkI8ZHfsYMEEAIQAg");
			}
			if (score >= 40) {
				Main.activityCaller.achievements().update("CgkI8ZHfsYMEEAIQAw");
			}
			if (score >= 80) {
				Main.activityCaller.achievements().update("CgkI8ZHfsYMEEAIQBA");
			}
			if (score >= 120) {
				Main.activityCaller.achievements().update("CgkI8ZHfsYMEEAIQBQ");
			}
			if (score >= 200) {
				Main.activityCaller.achievements().update("CgkI8ZHfsYMEEAIQBg");
			}
		} catch (Exception e) {
		}
		// The 8th, 16th, and every later multiple-of-8 call forces banner(-1), which shows an
		// interstitial unless adFree is set.
		banner++;
		if (banner == 8) {
			getInstance().banner(-1);
			banner = 0;
		}
		// Toggles the pause button off, on the assumption that it is on screen from gameplay; if
		// it were absent, this call would create one.
		pauseButton();
		if (score > PlayerSave.getInstance().player.best) {
			PlayerSave.getInstance().player.best = score;
		}
		// The whole score is also added as coins, whether or not it is a new best.
		PlayerSave.getInstance().player.coins += score;
		final Image bg = new Image(Main.getInstance().skin.getDrawable("pixel"));
		bg.setName("fade");
		bg.setBounds(0f, 0f, Main.getInstance().width, Main.getInstance().height);
		currentActors.add(bg);
		Main.getInstance().stage.addActor(bg);
		Image bgg = new Image(Main.getInstance().skin.getDrawable("completeBg"));
		Funcs.setHeight(bgg, Funcs.percentHeight(70f));
		currentActors.add(bgg);
		final Image save = new Image(Main.getInstance().skin.getDrawable("saveMe"));
		Funcs.setWidth(save, bgg.getWidth() - Funcs.percentWidth(8f));
		currentActors.add(save);
		// pad splits the leftover height evenly below and above the stacked pair. With
		// percentHeight(100f)=1000, panel 700 and save image 100, pad is 100: save sits at y=100
		// and the panel at y=200, ending 100 below the top.
		float pad = (Funcs.percentHeight(100f) - (bgg.getHeight() + save.getHeight())) / 2f;
		save.setPosition(Funcs.centerWidth(save), pad);
		bgg.setPosition(Funcs.centerWidth(bgg), save.getHeight() + pad);
		Main.getInstance().stage.addActor(bgg);
		try {
			// The save-me image goes on stage only when this run hasn't been saved and the network
			// check passes; an exception leaves it off. Its listener is attached either way.
			if (!Game.getInstance().saved && Main.activityCaller.checkNetwork()) {
				Main.getInstance().stage.addActor(save);
			}
		} catch (Exception e) {
		}
		save.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				try {
					// If showing the video throws, the run is continued directly by clearing the
					// stage and calling saveMe().
					Main.activityCaller.vungle().show();
				} catch (Exception e) {
					Main.getInstance().stage.clear();
					Game.getInstance().saveMe();
				}
			}
		});
		Image menu = new Image(Main.getInstance().skin.getDrawable("buttonMenu"));
		Funcs.setWidth(menu, Funcs.percentWidth(10f));
		currentActors.add(menu);
		menu.setPosition(Funcs.percentWidth(28f), Funcs.percentHeight(47f));
		menu.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				Main.getInstance().stage.clear();
				Funcs.setScreen(MainScreen.getInstance());
			}
		});
		Main.getInstance().stage.addActor(menu);
		Image replay = new Image(Main.getInstance().skin.getDrawable("buttonReplay"));
		Funcs.setWidth(replay, Funcs.percentWidth(10f));
		currentActors.add(replay);
		replay.setPosition(Funcs.percentWidth(62f), Funcs.percentHeight(47f));
		replay.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				// closeAction() queues animations, but stage.clear() then detaches every actor at
				// once. The old Game is destroyed before getInstance() builds a new one for
				// init().
				closeAction();
				Main.getInstance().stage.clear();
				Game.destroyInstance();
				Game.getInstance().init();
			}
		});
		Main.getInstance().stage.addActor(replay);
		// fb
		Image fb = new Image(Main.getInstance().skin.getDrawable("buttonFb"));
		Funcs.setWidth(fb, Funcs.percentWidth(7f));
		currentActors.add(fb);
		fb.setPosition(Funcs.percentWidth(41f), Funcs.percentHeight(30f));
		fb.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				// Opens a share address that carries the score as a query value.
				Gdx.net.openURI("http://m.facebook.com/sharer.php?u=http://studio.example/apps/helpTheBird.php?val="
						+ score);
			}
		});
		Main.getInstance().stage.addActor(fb);
		// share
		Image share = new Image(Main.getInstance().skin.getDrawable("buttonShare"));
		Funcs.setWidth(share, Funcs.percentWidth(7f));
		currentActors.add(share);
		share.setPosition(Funcs.percentWidth(53f), Funcs.percentHeight(30f));
		share.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				try {
					// Share failures are ignored, and the panel stays as it is.
					Main.activityCaller.share(score, 0);
				} catch (Exception e) {
				}
			}
		});
		Main.getInstance().stage.addActor(share);
		// score
		TextButton scoreText = new TextButton(score + "", Main.getInstance().styleBig);
		scoreText.setPosition(Funcs.centerWidth(scoreText), Funcs.percentHeight(56f));
		currentActors.add(scoreText);
		Main.getInstance().stage.addActor(scoreText);
		// best
		TextButton bestText = new TextButton("BEST: " + PlayerSave.getInstance().player.best,
				Main.getInstance().styleReg);
		bestText.setPosition(Funcs.centerWidth(bestText), Funcs.percentHeight(46f));
		currentActors.add(bestText);
		Main.getInstance().stage.addActor(bestText);
		// Persists the best and coins changes made above.
		PlayerSave.getInstance().save();
	}

	/**
	 * Credits a completed purchase by parsing value as the coin amount. A non-numeric value throws
	 * NumberFormatException before anything changes.
	 */
	public void showRecievePayment(String sku, String value) {
		int recievedGoods = Integer.parseInt(value);
		PlayerSave.getInstance().player.coins += recievedGoods;
		PlayerSave.getInstance().save();
		// The stage is cleared and ShopScreen's show() runs before the receipt widgets are added,
		// so the receipt ends up on top.
		Main.getInstance().stage.clear();
		ShopScreen.getInstance().show();
		// Amounts of 400 or more also set adFree: 1000 does and 200 does not. The flag is set
		// after the first save, so the save at the end persists it.
		if (recievedGoods >= 400) {
			PlayerSave.getInstance().player.adFree = true;
		}
		// No fade layer is added here, so only these three actors are tracked for closeAction().
		Image bg = new Image(Main.getInstance().skin.getDrawable("dialogBg"));
		Funcs.setWidth(bg, Funcs.percentWidth(90f));
		currentActors.add(bg);
		bg.setPosition(Funcs.centerWidth(bg), Funcs.centerHeight(bg));
		Main.getInstance().stage.addActor(bg);
		TextButton text = new TextButton("Wohoo! You got " + recievedGoods + " coins!", Main.getInstance().styleReg);
		text.setPosition(Funcs.centerWidth(text.getLabel()), Funcs.percentHeight(50f));
		currentActors.add(text);
		Main.getInstance().stage.addActor(text);
		TextButton thanks = new TextButton("Thanks", Main.getInstance().styleReg);
		thanks.setPosition(Funcs.percentWidth(45f), Funcs.percentHeight(35f));
		currentActors.add(thanks);
		thanks.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float xx, float yy, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float xx, float yy, int pointer, int button) {
				closeAction();
			}
		});
		Main.getInstance().stage.addActor(thanks);
		PlayerSave.getInstance().save();
	}

	/**
	 * Animates every tracked actor off the screen. Actors named "fade" fade out in 0.2s and the
	 * others slide up by the screen height in 0.5s; a trailing action then removes each one from
	 * the stage root.
	 */
	private void closeAction() {
		for (int i = 0; i < currentActors.size(); i++) {
			Action action;
			if (currentActors.get(i).getName() != null && currentActors.get(i).getName().equals("fade")) {
				action = Actions.fadeOut(0.2f);
			} else {
				action = Actions.moveBy(0f, Main.getInstance().height, 0.5f);
			}
			currentActors.get(i).addAction(Actions.sequence(action, new Action() {
				@Override
				public boolean act(float delta) {
					// Returning true marks this one-shot action as finished.
					Main.getInstance().stage.getRoot().removeActor(this.getActor());
					return true;
				}
			}));
		}
		// Starts a new list instead of clearing this one, so a dialog opened while the old one
		// animates away is tracked separately.
		currentActors = new ArrayList<Actor>();
	}

	/**
	 * Shows an interstitial unless adFree is set: always for chance -1, otherwise when
	 * nextInt(chance) returns 1. That is 1 in chance for chance of 2 or more, so chance 5 gives
	 * 20%. Chance 1 never shows, and 0 or other negatives throw inside the try and are ignored.
	 */
	public void banner(final int chance) {
		try {
			if (chance == -1) {
				if (!PlayerSave.getInstance().player.adFree) {
					Main.activityCaller.startApp().showInterstitial();
				}
			} else {
				Random rand = new Random();
				int n = rand.nextInt(chance);
				if (n == 1) {
					if (!PlayerSave.getInstance().player.adFree) {
						Main.activityCaller.startApp().showInterstitial();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the same draw as banner() but outside any try, so chance below 1 throws to the caller.
	 * On a hit, and unless adFree is set, it shows a clickable banner image with a close icon.
	 */
	public void bannerGame(int chance) {
		Random rand = new Random();
		int n = rand.nextInt(chance);
		if (n == 1) {
			if (!PlayerSave.getInstance().player.adFree) {
				final Image banner = new Image(Loader.getInstance().getTexture("images/christmasFools.png"));
				// Sized to 90% of the height first, then limited to 90% of the width.
				Funcs.setHeight(banner, Funcs.percentHeight(90f));
				if (banner.getWidth() > Funcs.percentWidth(90f)) {
					Funcs.setWidth(banner, Funcs.percentWidth(90f));
				}
				// Starts above the top edge at 110% of the height and bounces down to the center
				// over 0.6s.
				banner.setPosition(Funcs.centerWidth(banner), Funcs.percentHeight(110f));
				banner.addAction(
						Actions.moveTo(Funcs.centerWidth(banner), Funcs.centerHeight(banner), 0.6f, Interpolation.bounce));
				final Image close = new Image(Loader.getInstance().getTexture("images/close.png"));
				close.setSize(Funcs.percentHeight(6f), Funcs.percentHeight(6f));
				// Positioned from the banner's right edge, which the vertical-only move leaves
				// unchanged, so the icon stays beside the banner once it lands.
				close.setPosition(banner.getRight() - Funcs.percentWidth(1f), Funcs.percentHeight(90f));
				banner.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Tapping the banner opens its store page and removes both images; close
						// removes them without opening anything. Neither image is in
						// currentActors, so closeAction() never touches them.
						Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.christmas.fools.android");
						banner.remove();
						close.remove();
					}
				});
				close.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						banner.remove();
						close.remove();
					}
				});
				Main.getInstance().stage.addActor(banner);
				Main.getInstance().stage.addActor(close);
			}
		}
	}
}
