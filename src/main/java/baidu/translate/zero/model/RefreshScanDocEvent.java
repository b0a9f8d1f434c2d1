/*
 * Immutable event carrying a single File, fixed at construction and exposed through getFile.
 */
package baidu.translate.zero.model;

import java.io.File;

/**
 * 刷新文档
 */
public class RefreshScanDocEvent {

    private final File file;

    public RefreshScanDocEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
