/*
 * Converts MP3 files to 16-bit mono WAV files and time-stretches audio files with TarsosDSP. MP3
 * conversion decodes frames into one in-memory PCM byte array, writes 44 placeholder bytes and the
 * samples, then overwrites the placeholder with a RIFF header. Stretching builds a dispatcher
 * chain in which the WSOLA processor feeds a WaveformWriter that writes a temporary WAV file into
 * the app cache directory. One shared instance and one static Context are used, so getInstance
 * must run with a usable Context before any method that needs the cache directory.
 */
package cc.lorderio.lib.audioutil;

import android.content.Context;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.WaveformSimilarityBasedOverlapAdd;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.UniversalAudioInputStream;

import cc.lorderio.lib.LogMe;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class AudioUtil {
  private LogMe log = new LogMe("AudioUtil");
  private WaveformSimilarityBasedOverlapAdd wsola;

  private AudioDispatcher dispatcher;
  private static AudioUtil instance;
  /**
   * Static and replaced on every getInstance call, so the most recent caller's Context supplies
   * the cache directory for all later calls.
   */
  private static Context ctx;

  private AudioUtil() {
  }
  
  /**
   * Creates the instance only on the first call, but it stores the given Context on every call.
   */
  public static AudioUtil getInstance(Context c){
    if(instance == null){
      instance = new AudioUtil();
    }
    ctx = c;
    return instance;
  }

  /**
   * Stops any dispatcher left from an earlier call, then runs the new one on the calling thread.
   * The method returns only after the whole input has gone through the chain, or null if the input
   * cannot be opened or the temp file cannot be created.
   */
  public File stretchAudioFile(File fn,double factor){
    if(dispatcher != null){
      dispatcher.stop();
    }
    log.LogMsg("starting with: " + factor);
    // 22050 Hz, 16 bits, one channel, signed and little-endian; writeWaveHeader below hardcodes
    // the same format.
    final TarsosDSPAudioFormat outputFormat = new TarsosDSPAudioFormat(22050, 16, 1, true, false);
    InputStream inputS = null;
    try {
      inputS = new FileInputStream(fn);
    } catch (java.io.FileNotFoundException e) {
      e.printStackTrace();
      return null;
    }
    UniversalAudioInputStream audioStream = new UniversalAudioInputStream(inputS, outputFormat);

    wsola = new WaveformSimilarityBasedOverlapAdd(WaveformSimilarityBasedOverlapAdd.Parameters.slowdownDefaults(factor,outputFormat.getSampleRate()));
        
    // The dispatcher takes its buffer size and overlap from the WSOLA parameters, so each event
    // fits what the processor expects.
    dispatcher = new AudioDispatcher(audioStream,wsola.getInputBufferSize(),wsola.getOverlap());
    wsola.setDispatcher(dispatcher);
    dispatcher.addAudioProcessor(wsola);
    File resultFile = null;
    File tempfileDir = ctx.getCacheDir();
    try {
      // If creation fails, the error is printed and null is returned.
      resultFile =  File.createTempFile("audioUtilStrectchedTmp","wav", tempfileDir);
    } catch (IOException e1) {
      e1.printStackTrace();
      return null;
    }
    // Added after WSOLA so the writer receives the processed buffers.
    dispatcher.addAudioProcessor(new WaveformWriter(outputFormat,resultFile));
    dispatcher.run();
    return resultFile;
  }

  public void convertMp3ToWav(String mp3,String wav) throws FileNotFoundException{
    convertMp3ToWav(new File(mp3),new File(wav));
  }

  /**
   * Writes into a new temp file in the cache directory and needs a stored Context.
   */
  public File convertMp3ToWav(File mp3) throws IOException{
    return convertMp3ToWav(mp3, File.createTempFile("audioUtilTmp", "wav", ctx.getCacheDir()));
  }
  
  public File convertMp3ToWav(File mp3,File wav) throws FileNotFoundException{
    if(!mp3.exists()){
      throw new FileNotFoundException();
    }
    
    log.LogTimeStart("dec");
    log.LogMsg("convertMp3ToWav(): converting " +  mp3.getAbsolutePath());

    try {
      // decode to raw pcm
      byte[] audioAsPCM = decodeMP3toPCMNew(mp3);

      log.LogMsg("convertMp3ToWav(): decoding finished!");
      log.LogTimeEnd();

       // write wav file
      log.LogMsg("convertMp3ToWav(): writing temporary wavfile to " + wav.getAbsolutePath());
      log.LogTimeStart("write");
      final FileOutputStream outputStream = new FileOutputStream(wav);
      BufferedOutputStream bos = new BufferedOutputStream(outputStream);
      final DataOutputStream outputFileStream = new DataOutputStream(bos);
      try {
      
      // Reserves the 44 bytes that writeWaveHeader later overwrites in place.
      outputFileStream.write(new byte[44]); //write a dummy header
      outputFileStream.write(audioAsPCM);
                                                                       
      } finally {
        // Closing the outer stream flushes the buffered bytes before the header is written.
        outputFileStream.close();
      }
      bos.close();
      outputStream.close();
      
      // Runs only after the streams are closed, so the RandomAccessFile sees every sample byte.
      writeWaveHeader(wav.getAbsolutePath(),audioAsPCM.length);
      log.LogMsg("convertMp3ToWav(): wrote wavfile ");
      log.LogTimeEnd();
    }
    catch(BitstreamException e){
      e.printStackTrace();
    }
    catch(DecoderException e){
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
      // A write cut short leaves no truncated WAV behind.
      wav.delete();
    }
    // Returned even when decoding failed, because those errors are only printed.
    return wav; 
  }

  
  /**
   * Reads frames until readFrame returns null and collects the bytes in memory, so the whole
   * decoded output is held at once.
   */
  public byte[] decodeMP3toPCMNew(File mp3File) throws BitstreamException, DecoderException,IOException {
    log.LogMsg("entering decode");

    Bitstream bitstream;
    Decoder decoder;
    Header header;
    Integer size = 0;

    int bufSize = 1024;
    
    if(!mp3File.exists()){
      throw new FileNotFoundException();
    }
    ByteArrayOutputStream dataOut = new ByteArrayOutputStream(bufSize);
    
    // Open MP3 file to decode
     short[] pcm;
     FileInputStream audioIn = new FileInputStream(mp3File);
     InputStream sampleInputStream = new BufferedInputStream(audioIn, 1152);
     try {

     bitstream = new Bitstream(sampleInputStream);
     decoder = new Decoder();

     boolean done = false;

     while (!done) {
       if ((header = bitstream.readFrame()) == null) {
         done = true;
       } else {
         SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
         pcm = output.getBuffer();

         // write the first quarter of the sample buffer as 16-bit little endian
         for (int j = 0; j < pcm.length/4; j++) {
           // Low byte first, then high byte; a sample of -2 (0xFFFE) gives 0xFE and then 0xFF.
           dataOut.write(pcm[j] & 0xff);
           dataOut.write((pcm[j]>>8) & 0xff);
           
         }
         size+= pcm.length;
       }

       bitstream.closeFrame();
     }
     } finally {
    sampleInputStream.close();
     }
    log.LogMsg("done decoding");
    return dataOut.toByteArray();
  }


  /**
   * The header is always written for 22050 Hz mono 16-bit, whatever the decoded stream held.
   */
  private void writeWaveHeader(String  path,int data_size) throws IOException {
    final TarsosDSPAudioFormat format = new TarsosDSPAudioFormat(22050, 16, 1, true, false);
    RandomAccessFile raf;
    raf = new RandomAccessFile(path, "rw");
    /*go to the header position*/
    raf.seek(0);
       
    int totalAudioLen = data_size;
    int bitsPerSample = format.getSampleSizeInBits();
       
    // Bytes per sample, rounded up: (16 + 7) / 8 = 2.
    int size = (bitsPerSample + 7) / 8;
    raf.writeBytes("RIFF");
    // RandomAccessFile writes big-endian, so reverseBytes gives the little-endian fields that WAV
    // needs. The RIFF size is 36 plus the data, e.g. 1000 data bytes give 1036 and a file of 1044
    // bytes.
    raf.writeInt(Integer.reverseBytes(36+totalAudioLen));
    raf.writeBytes("WAVE");
    raf.writeBytes("fmt ");
       
    raf.writeInt(Integer.reverseBytes(16));// SubChunk1Size
    raf.writeShort(Short.reverseBytes((short)1));//AudioFormat 
    raf.writeShort(Short.reverseBytes((short)format.getChannels()));//NumChannels
    raf.writeInt(Integer.reverseBytes((int) format.getSampleRate()));//SampleRate
    // 22050 * 1 * 2 = 44100 bytes per second.
    raf.writeInt(Integer.reverseBytes((int) format.getSampleRate()*format.getChannels()*size));//ByteRate
    // One channel times 2 bytes gives a block of 2 bytes.
    raf.writeShort(Short.reverseBytes((short) ((format.getChannels() * size))));//BlockAlign
    raf.writeShort(Short.reverseBytes((short) format.getSampleSizeInBits()));//BitsPerSample
    raf.writeBytes("data");
    raf.writeInt(Integer.reverseBytes(data_size));//data_size 
    raf.close();
  }
  



}
