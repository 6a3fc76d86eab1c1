/*
 * Runs the jetifier over each AAR path given as an argument and writes the result back over the
 * same file. One processor is built from the default config, keeping previous timestamps, and it
 * then transforms the whole set of mappings in a single call.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Rewrites the given AARs in place from the support library to androidx, as Gradle's jetifier does. */
public class Jetify {
    public static void main(String[] aars) {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        Set<FileMapping> files = new HashSet<>();
        for (String aar : aars) {
            files.add(new FileMapping(new File(aar), new File(aar)));
        }
        processor.transform2(files, true, false);
    }
}
