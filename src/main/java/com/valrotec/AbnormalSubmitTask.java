/*
 * Overrides the three a callbacks of its base class: the no-argument one logs and then calls
 * super, the two-argument one sets AppConfig.abnormalSubmitDone, and the result one also parses a
 * pipe-separated reply and may delete file.
 */
package com.valrotec;

import com.a.a.c.a.d;
import com.valrotec.utils.Logger;

import java.io.File;

final class AbnormalSubmitTask extends d {

    private final String submitTag;
    private final File file;
    final VIVOActivity activity;

    AbnormalSubmitTask(VIVOActivity activity, String tag, File f)
    {
        this.activity = activity;
        this.submitTag = tag;
        this.file = f;
    }

    @Override
    public final void a() {
        Logger.verbose();
        super.a();
    }

    @Override
    public final void a(com.a.a.b.b error,
                        String msg) {
        AppConfig.abnormalSubmitDone = true;
    }

    @Override
    public final void a(com.a.a.c.h result) {
        // With no result text nothing changes, not even abnormalSubmitDone.
        if (result.a == null) {
            return;
        }
        AppConfig.abnormalSubmitDone = true;
        String[] replyParts = ((String) result.a).split("\\|");
        Logger.verbose();
        // For example, "1|ok" gives two parts and deletes file, while "1" or "0|ok" keep it.
        if ((replyParts.length == 2) && (replyParts[0].equals("1"))) {
            Logger.debug();
            file.delete();
        }
    }
}
