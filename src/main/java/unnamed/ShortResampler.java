/*
 * Upsamples interleaved 16-bit PCM, mono or stereo, by copying every input frame once and slotting
 * repeats of the previously written frame between the copies. The resampler compares how much of
 * the input and how much of the extra frames remain, each as a fraction, so the repeats are spread
 * evenly through the output.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.nio.ShortBuffer;

public class ShortResampler implements AudioResampler {

    // Repeats the sample written one frame earlier to the output.
    public static short getPastSample(ShortBuffer output, ShortBuffer input,
                                      int channel, int channelCount) {
        // The index lies channelCount positions back, so for stereo the left and right samples
        // each copy their own channel from the previous frame.
        return output.get(output.position() - channelCount);
    }

    public static float ratio(int remaining, int total) {
        // A zero total gives 0, which covers input that needs no extra frames.
        return total == 0 ? 0 : remaining / (float) total;
    }

    @Override
    public void resample(ShortBuffer input, int inSampleRate,
                         ShortBuffer output, int outSampleRate,
                         int channels) {
        if (inSampleRate > outSampleRate) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        }
        if (channels != 1 && channels != 2) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern() + channels);
        }

        // Example: 4 frames from 8000 to 12000 Hz gives ratioInc 1.5, outFrames 6 and deltaFrames
        // 2.
        int inFrames = input.remaining() / channels;
        double ratioInc = (double) outSampleRate / inSampleRate;
        int outFrames = (int) Math.ceil(inFrames * ratioInc);
        int deltaFrames = outFrames - inFrames;

        // Both fractions start at 1 (or at 0 when their total is 0), so the first step always
        // copies a real frame and getPastSample always has a frame to read.
        float ratioIn = ratio(inFrames, inFrames);
        float ratioOut = ratio(deltaFrames, deltaFrames);

        int outRem = deltaFrames;
        int inRem = inFrames;
        while (inRem > 0 || outRem > 0) {
            // Continuing the example: copy, repeat, copy, copy, repeat, copy, for six frames.
            // Input is only read while ratioIn >= ratioOut, and ratioOut reaches 0 only when no
            // repeats remain.
            if (ratioIn >= ratioOut) {
                output.put(input.get());
                if (channels == 2) {
                    output.put(input.get());
                }
                inRem--;
                ratioIn = ratio(inRem, inFrames);
            } else {
                output.put(getPastSample(output, input, 1, channels));
                if (channels == 2) {
                    output.put(getPastSample(output, input, 2, channels));
                }
                outRem--;
                ratioOut = ratio(outRem, deltaFrames);
            }
        }
    }
}
