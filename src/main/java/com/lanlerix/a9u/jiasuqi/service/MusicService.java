/*
 * Music playback service that adds nothing to BaseMusicService's behaviour.
 */
package com.lanlerix.a9u.jiasuqi.service;

import com.example.threelibrary.service.BaseMusicService;

public class MusicService extends BaseMusicService {

}
