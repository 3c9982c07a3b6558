/*
 * Service that adds nothing to the X5 preloading in BasePreLoadX5Service.
 */
package com.lanlerix.a9u.jiasuqi.service;

import com.example.threelibrary.service.BasePreLoadX5Service;

public class PreLoadX5Service extends BasePreLoadX5Service {
}
