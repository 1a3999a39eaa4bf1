package unnamed;

import java.nio.ShortBuffer;

/** Converts 16-bit PCM from one sample rate to another. */
public interface AudioResampler {
    void resample(ShortBuffer input, int inSampleRate, ShortBuffer output, int outSampleRate, int channels);
}
