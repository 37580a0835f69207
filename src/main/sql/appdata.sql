-- The app's settings table, read at start by MainActivity.loadAppInfo (first row), with one sample row.
CREATE DATABASE IF NOT EXISTS appdata CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
USE appdata;

CREATE TABLE IF NOT EXISTS soft_shouji_xinxi (
    softname  VARCHAR(255),  -- 软件名称
    banben    VARCHAR(64),   -- 最新版本
    gengxin   VARCHAR(1024), -- 更新包下载地址
    jianjie   TEXT,          -- 更新说明，# 分行
    shiyong   TEXT,          -- 使用说明
    tuijian   TEXT,          -- 推荐
    xiaoyanma VARCHAR(64),   -- 校验码
    czkurl    VARCHAR(1024), -- 充值卡地址
    yzbbh     VARCHAR(8),    -- 是否验证版本，"0" 不验证
    yzxym     VARCHAR(8),    -- 是否验证校验码
    kefu      VARCHAR(255)   -- 客服
) DEFAULT CHARSET = utf8mb4;

INSERT INTO soft_shouji_xinxi (softname, banben, gengxin, jianjie, shiyong, tuijian, xiaoyanma, czkurl, yzbbh, yzxym, kefu)
SELECT '示例应用', '1.202506180', 'http://localhost:8000/haijuku.apk',
       '修复已知问题#优化页面加载速度#新增视频全屏播放', '打开即用，返回键两次退出', '推荐给好友', '',
       'https://www.webapp.example/card.php', '1', '1', 'QQ 10000'
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM soft_shouji_xinxi);
