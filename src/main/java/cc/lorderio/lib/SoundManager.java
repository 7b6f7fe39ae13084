/*
 * Process-wide singleton around a SoundPool that plays up to four streams at once on the music
 * stream, with a map from caller-chosen index to the pool's sound ID. Four asset sounds are loaded
 * under indexes 3 to 6 when the instance is created, and addSound registers more from raw
 * resources. playSound plays an index at the current music stream volume.
 */
package cc.lorderio.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager
{ 
  private SoundPool mSoundPool; 
  private HashMap<Integer, Integer> mSoundPoolMap; 
  private AudioManager  mAudioManager;
  private Context mContext;
 
  public static final int maxSounds = 1;
  private static SoundManager instance;
  
  //Singleton class
  private SoundManager(Context context)
  { 
    mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    mSoundPoolMap = new HashMap<Integer, Integer>(); 
    mContext = context;
    mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    loadSounds();
  } 

  private void loadSounds()
  {
	  try { 	
		// If any asset fails to open, the sounds after it are not loaded, while those already
		// loaded stay in the map.
		AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("flipcard.ogg"); 
		mSoundPoolMap.put(3, mSoundPool.load(fileDescriptor, 1));
		fileDescriptor.close();
		fileDescriptor = mContext.getAssets().openFd("wrong.ogg"); 
		mSoundPoolMap.put(4, mSoundPool.load(fileDescriptor, 1));
		fileDescriptor.close();
		fileDescriptor = mContext.getAssets().openFd("cheer.ogg"); 
		mSoundPoolMap.put(5, mSoundPool.load(fileDescriptor, 1));
		fileDescriptor.close();
		fileDescriptor = mContext.getAssets().openFd("dingding.ogg"); 
		mSoundPoolMap.put(6, mSoundPool.load(fileDescriptor, 1));
		fileDescriptor.close();
		
	  } catch (IOException e1) {
		e1.printStackTrace();
	  }
  }
  
  /**
   * The first context passed creates the instance; contexts given in later calls are ignored.
   */
  public static SoundManager getinstance(Context context)
  {
	if (instance == null) instance = new SoundManager(context);
	return instance;
  }
  
  public void addSound(int index, int soundID)
  {
    // SoundPool.load works asynchronously, so a sound played right after this call may not be
    // ready yet; an existing index is replaced.
    mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
  }
 
  public void playSound(int index)
  { 
    int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    // The index must have been registered; otherwise get returns null and unboxing it throws
    // NullPointerException.
    mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
  }

}
