package com.telnono.commons;

import java.io.File;

/**
 * Получает путь к файлу с учетом его состояния на устройстве
 */
public interface LocalFileProvider {

    /**
     * @return путь к файлу на локальном устройстве по url
     */
    File getCachedFile(String url);

}
