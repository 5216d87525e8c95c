// Stand-in for OkGo 3.x (com.lzy.okgo): callback for downloads; subclasses write the body with a FileConvert.
package com.lzy.okgo.callback;

import java.io.File;

/**
 * convertResponse is left to subclasses here; OkGo's FileCallback writes the file itself.
 */
public abstract class FileCallback extends AbsCallback<File> {
}
