// Stand-in for the device's microphone: Robolectric's recorder shadow, refusing as the device does an audio source
// without the RECORD_AUDIO permission and a stop for a recorder that is not recording.
package host;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void setAudioSource(int source) {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) throw new RuntimeException("setAudioSource failed.");
        super.setAudioSource(source);
    }

    @Implementation
    @Override
    protected void stop() {
        if (getState() != STATE_RECORDING) throw new IllegalStateException();
        super.stop();
    }
}
