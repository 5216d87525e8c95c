package com.valvanor.applib.upgrade;

import androidx.core.content.FileProvider;

/**
 * 继承FileProvider的独立provider，避免和其他库中声明的FileProvider冲突
 */
public class UpdateAppFileProvider extends FileProvider {
}
