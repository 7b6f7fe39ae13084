package cc.lorderio.lib.audioutil;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;

import cc.lorderio.lib.LogMe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WaveformWriter implements AudioProcessor {
    private LogMe log = new LogMe("Writer: ");

  /**
     * The audio format of the wav file. Used when converting a raw file into a
     * WAV file.
     */
    private final TarsosDSPAudioFormat format;
    /**
     * The raw file to write to.
     */
    private final File rawOutputFile;
    /**
     * The output stream associated with the raw file.
     */
    private FileOutputStream rawOutputStream;
    /**
     * The number of raw bytes written to the file. Used to write the file
     * header.
     */
    private int mBytesWritten;

    /**
     * Set when a buffer could not be written, so the file is incomplete.
     */
    private boolean mWriteFailed;
    
    /**
     * Recomputed for every buffer from the event's own overlap and size.
     */
    private int byteOverlap, byteStepSize;

    /**
     * Create a new WaveformWriter.
     * 
     * @param format
     *            The audio format of the output WAV file.
     * @param outputWaveFile
     *            The file to write to.
     */
    public WaveformWriter(final TarsosDSPAudioFormat format,
            final File outputWaveFile) {
        this.format = format;
        this.rawOutputFile = outputWaveFile;
        
        try {
            rawOutputStream = new FileOutputStream(this.rawOutputFile);
            // Placeholder for the 44-byte header, which writeWaveHeader fills in after the stream
            // is closed.
            rawOutputStream.write(new byte[44]);
        } catch (FileNotFoundException e) {
            // Some very basic error handling is in place here.
            log.LogMsg(String.format(
                            "Could not write to the temporary RAW file %1s: %2s",
                            this.rawOutputFile.getAbsolutePath(), e.getMessage()));
        } catch (IOException e) {
          e.printStackTrace();
        }
    }

    @Override
    public boolean process(final AudioEvent audioEvent) {
        // Converts frames to bytes. With overlap 128 frames, a 1024-frame buffer and 2-byte
        // frames: skip 256 bytes, then write 1792.
        byteOverlap = audioEvent.getOverlap() * format.getFrameSize();
        byteStepSize = audioEvent.getBufferSize() * format.getFrameSize()
                - byteOverlap;
        try {
          // Only the part after the leading overlap is written, so samples repeated from the
          // previous buffer are not duplicated.
          rawOutputStream.write(audioEvent.getByteBuffer(), byteOverlap, byteStepSize);
          mBytesWritten += byteStepSize;
        } catch (final IOException e) {
            mWriteFailed = true;
            log.LogMsg(String.format(
                            "Failure while writing temporary file: %1s: %2s",
                            rawOutputFile.getAbsolutePath(), e.getMessage()));
        }
        // Always true, so later processors still run.
        return true;
    }

    @Override
    public void processingFinished() {
        try {
          // Closed before the header is written, so all data is on disk first.
          rawOutputStream.close();
          if (mWriteFailed) {
            log.LogMsg("Incomplete WAV file discarded: " + rawOutputFile.getAbsolutePath());
            rawOutputFile.delete();
            return;
          }
          log.LogMsg("done! writing header. data size: " + mBytesWritten);
          writeWaveHeader();

        } catch (IOException e) {
            // Some more error handling...
            final String message = String.format(
                            "Error writing the WAV file %1s: %2s",
                            rawOutputFile.getAbsolutePath(), e.getMessage());
            log.LogMsg(message);
        }
    }
    
    private void writeWaveHeader() throws IOException {
      RandomAccessFile raf;
      // Opened for writing only after the data stream is closed. It overwrites the 44 placeholder
      // bytes at offset 0.
      raf = new RandomAccessFile(rawOutputFile, "rw");
      /* go to the header position */
      raf.seek(0);

      int bitsPerSample = format.getSampleSizeInBits();
      
      int size = (bitsPerSample + 7) / 8;
      raf.writeBytes("RIFF");
      // Header fields are little-endian. RIFF size is the data plus the 36 header bytes that
      // follow this field.
      raf.writeInt(Integer.reverseBytes(mBytesWritten + 36));
      raf.writeBytes("WAVE");
      raf.writeBytes("fmt ");

      raf.writeInt(Integer.reverseBytes(16));// SubChunk1Size
      raf.writeShort(Short.reverseBytes((short) 1));// AudioFormat
      raf.writeShort(Short.reverseBytes((short) format.getChannels()));// NumChannels
      raf.writeInt(Integer.reverseBytes((int) format.getSampleRate()));// SampleRate
      raf.writeInt(Integer.reverseBytes((int) format.getSampleRate()
              * format.getChannels() * size));// ByteRate
      raf.writeShort(Short.reverseBytes((short) ((format.getChannels() * size))));// BlockAlign
      raf.writeShort(Short.reverseBytes((short) format.getSampleSizeInBits()));// BitsPerSample
      raf.writeBytes("data");
      raf.writeInt(Integer.reverseBytes((mBytesWritten)));// data_size

      raf.close();
    }

}
