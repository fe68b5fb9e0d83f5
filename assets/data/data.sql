-- The game's shipped database (sgdf.db) as plain SQL. assets/data/data.zip is made from this file;
-- its first (only) entry is the SQLite file that DatabaseManager.initDatabase copies into place.
-- Every column is read by name through DbUtil, whose getInt/getFloat parse the text form of the value,
-- so integer columns hold plain integers and float columns plain decimals.
PRAGMA user_version = 1;

CREATE TABLE achievement (id_key INTEGER PRIMARY KEY, name TEXT, condition TEXT, name_icon TEXT, desc_icon TEXT);
CREATE TABLE begin_anim_data (recordNo_key INTEGER PRIMARY KEY, anim_id INTEGER, stepBig INTEGER, stepSml INTEGER, resName TEXT, direction INTEGER, strAnchor TEXT, strPos TEXT, animInterval REAL, animData TEXT, lastTag INTEGER);
CREATE TABLE fruit (id_key INTEGER PRIMARY KEY, name TEXT, type INTEGER, cut_type INTEGER, integral INTEGER, resource TEXT);
CREATE TABLE store (recordNo_key INTEGER PRIMARY KEY, id INTEGER UNIQUE, name TEXT, item_type INTEGER, pay_type INTEGER, use_type INTEGER, price INTEGER, location INTEGER, "desc" TEXT, img_resource TEXT);
CREATE TABLE user_item (id INTEGER PRIMARY KEY, item_type INTEGER, max_lv INTEGER, now_lv INTEGER, now_add REAL, upgrade REAL, hold INTEGER, use INTEGER, now_use INTEGER, max_use INTEGER, item_name TEXT, item_desc TEXT, method_use TEXT);
CREATE TABLE checkpoints_scene (recordNo_key INTEGER PRIMARY KEY, scene_id INTEGER, scene_name TEXT, point_id INTEGER, unlock INTEGER, complete INTEGER, star_rating INTEGER, dest_score INTEGER, target_data TEXT);
CREATE TABLE point_target (scene_id INTEGER, point_id INTEGER, game_type INTEGER, score_level INTEGER, kind_start_id INTEGER, kind_end_id INTEGER, wave_bomb_maxcount INTEGER, bomb_cd_start REAL, bomb_cd_end REAL, point_bomb_maxcount INTEGER, wave_lj INTEGER, score_data TEXT, qk_fruit_id_data TEXT, qk_fruit_count_data TEXT, ljlq_count_data TEXT, is_cut_scorebomb INTEGER, cut_scorebomb_away_data TEXT, fruit_miss_data TEXT, lq_count_lz_data TEXT, use_wepn_id INTEGER, lq_must_data TEXT, PRIMARY KEY (scene_id, point_id));

-- One row for each achievement id that GamePrefs keeps a record for; name is only logged. name_icon is a
-- frame of UI/AchFinish_Toast.plist (the toast and the list's name), desc_icon one of UI/achievement_ui.plist.
INSERT INTO achievement (id_key, name, condition, name_icon, desc_icon) VALUES
  (300001, '完成3次关卡', NULL, 'AchFinish_Toast_Name_300001.png', 'achievement_ui_desc_300001.png'),
  (300002, '同一关卡连续挑战5次', NULL, 'AchFinish_Toast_Name_300002.png', 'achievement_ui_desc_300002.png'),
  (300004, '所有关卡获得三枚刃具评价', NULL, 'AchFinish_Toast_Name_300004.png', 'achievement_ui_desc_300004.png'),
  (300005, '不使用道具通过炸弹关卡', NULL, 'AchFinish_Toast_Name_300005.png', 'achievement_ui_desc_300005.png'),
  (300006, '成就300006', NULL, 'AchFinish_Toast_Name_300006.png', 'achievement_ui_desc_300006.png'),
  (300008, '成就300008', NULL, 'AchFinish_Toast_Name_300008.png', 'achievement_ui_desc_300008.png'),
  (300009, '成就300009', NULL, 'AchFinish_Toast_Name_300009.png', 'achievement_ui_desc_300009.png'),
  (300010, '成就300010', NULL, 'AchFinish_Toast_Name_300010.png', 'achievement_ui_desc_300010.png'),
  (300011, '成就300011', NULL, 'AchFinish_Toast_Name_300011.png', 'achievement_ui_desc_300011.png'),
  (300012, '成就300012', NULL, 'AchFinish_Toast_Name_300012.png', 'achievement_ui_desc_300012.png'),
  (300013, '成就300013', NULL, 'AchFinish_Toast_Name_300013.png', 'achievement_ui_desc_300013.png'),
  (300014, '不使用道具完成关卡', NULL, 'AchFinish_Toast_Name_300014.png', 'achievement_ui_desc_300014.png'),
  (300017, '首次在商店购买', NULL, 'AchFinish_Toast_Name_300017.png', 'achievement_ui_desc_300017.png'),
  (300018, '累计使用道具15次', NULL, 'AchFinish_Toast_Name_300018.png', 'achievement_ui_desc_300018.png');

-- The story CCGameStoryLayer plays, in row order. Rows 1-19 fly in one by one (direction: 1 left, 2 right,
-- 3 top, 4 bottom) and a piece flying in from the left (the last of its page, lastTag 1) clears the page
-- after its stay; rows 20-22 appear together and rows 21-22 then move by animData "duration,dy"; rows 23-25
-- are the final blue half, red half and top image. anim_id is the SoundManager fruit-sound key (1-21).
INSERT INTO begin_anim_data (recordNo_key, anim_id, stepBig, stepSml, resName, direction, strAnchor, strPos, animInterval, animData, lastTag) VALUES
  (1, 1, 1, 1, 'GameBegin_UI_Anim_Part_01.png', 2, '0.5,0.5', '160,360', 1.175, NULL, 0),
  (2, 2, 1, 2, 'GameBegin_UI_Anim_Part_02.png', 3, '0.5,0.5', '400,360', 1.175, NULL, 0),
  (3, 3, 1, 3, 'GameBegin_UI_Anim_Part_03.png', 4, '0.5,0.5', '640,360', 1.175, NULL, 0),
  (4, 4, 1, 4, 'GameBegin_UI_Anim_Part_04.png', 2, '0.5,0.5', '240,120', 1.175, NULL, 0),
  (5, 5, 1, 5, 'GameBegin_UI_Anim_Part_05.png', 1, '0.5,0.5', '560,120', 1.175, NULL, 1),
  (6, 6, 2, 1, 'GameBegin_UI_Anim_Part_06.png', 2, '0.5,0.5', '160,360', 1.175, NULL, 0),
  (7, 7, 2, 2, 'GameBegin_UI_Anim_Part_07.png', 3, '0.5,0.5', '400,360', 1.175, NULL, 0),
  (8, 8, 2, 3, 'GameBegin_UI_Anim_Part_08.png', 4, '0.5,0.5', '640,360', 1.175, NULL, 0),
  (9, 9, 2, 4, 'GameBegin_UI_Anim_Part_09.png', 2, '0.5,0.5', '240,120', 1.175, NULL, 0),
  (10, 10, 2, 5, 'GameBegin_UI_Anim_Part_10.png', 1, '0.5,0.5', '560,120', 1.175, NULL, 1),
  (11, 11, 3, 1, 'GameBegin_UI_Anim_Part_11.png', 2, '0.5,0.5', '160,360', 1.175, NULL, 0),
  (12, 12, 3, 2, 'GameBegin_UI_Anim_Part_12.png', 3, '0.5,0.5', '400,360', 1.175, NULL, 0),
  (13, 13, 3, 3, 'GameBegin_UI_Anim_Part_13.png', 4, '0.5,0.5', '640,360', 1.175, NULL, 0),
  (14, 14, 3, 4, 'GameBegin_UI_Anim_Part_14.png', 2, '0.5,0.5', '240,120', 1.175, NULL, 0),
  (15, 15, 3, 5, 'GameBegin_UI_Anim_Part_15.png', 1, '0.5,0.5', '560,120', 1.175, NULL, 1),
  (16, 16, 4, 1, 'GameBegin_UI_Anim_Part_16.png', 2, '0.5,0.5', '200,360', 1.175, NULL, 0),
  (17, 17, 4, 2, 'GameBegin_UI_Anim_Part_17.png', 3, '0.5,0.5', '600,360', 1.175, NULL, 0),
  (18, 18, 4, 3, 'GameBegin_UI_Anim_Part_18.png', 4, '0.5,0.5', '200,120', 1.175, NULL, 0),
  (19, 19, 4, 4, 'GameBegin_UI_Anim_Part_19.png', 1, '0.5,0.5', '600,120', 1.175, NULL, 1),
  (20, 20, 5, 1, 'GameBegin_UI_Anim_Part_20.png', 0, '0.5,0.5', '400,240', 1.175, NULL, 0),
  (21, 20, 5, 2, 'GameBegin_UI_Anim_Part_21.png', 0, '0.5,0.5', '400,360', 1.175, '0.6,-120', 0),
  (22, 20, 5, 3, 'GameBegin_UI_Anim_Part_22.png', 0, '0.5,0.5', '400,120', 1.175, '0.6,120', 1),
  (23, 21, 6, 1, 'GameBegin_UI_Anim_Part_23.png', 0, '0.5,0.5', '400,120', 1.175, NULL, 0),
  (24, 21, 6, 2, 'GameBegin_UI_Anim_Part_24.png', 0, '0.5,0.5', '400,360', 1.175, NULL, 0),
  (25, 21, 6, 3, 'GameBegin_UI_Anim_Part_25.png', 0, '0.5,0.5', '0,480', 1.175, NULL, 1);

-- Fruits 10001-10014 (FruitLevelGenerator's fruitNames order, integral = its fruitWeights), the lychee 10015,
-- the score bomb 10016 and the dead bomb 10017. type (1 fruit, 2 lychee, 3 score bomb, 4 dead bomb) selects how
-- resource is parsed (SpriteFrameInfo.setRawText); every frame named is in Fruit/Fruit.plist.
INSERT INTO fruit (id_key, name, type, cut_type, integral, resource) VALUES
  (10001, '雪梨', 1, 1, 1, 'Fruit_Xl[,_Left,_Right].png#Fruit_Xl[_Left,_Right].png#Fruit_Xl[].png'),
  (10002, '红苹果', 1, 1, 1, 'Fruit_Hpg[,_Left,_Right].png#Fruit_Hpg[_Left,_Right].png#Fruit_Hpg[].png'),
  (10003, '甜橙', 1, 1, 1, 'Fruit_Tc[,_Left,_Right].png#Fruit_Tc[_Left,_Right].png#Fruit_Tc[].png'),
  (10004, '西瓜', 1, 1, 2, 'Fruit_Xg[,_Left,_Right].png#Fruit_Xg[_Left,_Right].png#Fruit_Xg[].png'),
  (10005, '香蕉', 1, 1, 2, 'Fruit_Xj[,_Left,_Right].png#Fruit_Xj[_Left,_Right].png#Fruit_Xj[].png'),
  (10006, '黑橄榄', 1, 1, 2, 'Fruit_Hgl[,_Left,_Right].png#Fruit_Hgl[_Left,_Right].png#Fruit_Hgl[].png'),
  (10007, '樱桃', 1, 1, 3, 'Fruit_Yt[,_Left,_Right].png#Fruit_Yt[_Left,_Right].png#Fruit_Yt[].png'),
  (10008, '草莓', 1, 1, 3, 'Fruit_Cm[,_Left,_Right].png#Fruit_Cm[_Left,_Right].png#Fruit_Cm[].png'),
  (10009, '黑布林', 1, 1, 4, 'Fruit_Hbl[,_Left,_Right].png#Fruit_Hbl[_Left,_Right].png#Fruit_Hbl[].png'),
  (10010, '红果', 1, 1, 4, 'Fruit_Hg[,_Left,_Right].png#Fruit_Hg[_Left,_Right].png#Fruit_Hg[].png'),
  (10011, '树莓', 1, 1, 5, 'Fruit_Sm[,_Left,_Right].png#Fruit_Sm[_Left,_Right].png#Fruit_Sm[].png'),
  (10012, '青苹果', 1, 1, 5, 'Fruit_Qpg[,_Left,_Right].png#Fruit_Qpg[_Left,_Right].png#Fruit_Qpg[].png'),
  (10013, '黑莓', 1, 1, 8, 'Fruit_Hm[,_Left,_Right].png#Fruit_Hm[_Left,_Right].png#Fruit_Hm[].png'),
  (10014, '柠檬', 1, 1, 10, 'Fruit_Nm[,_Left,_Right].png#Fruit_Nm[_Left,_Right].png#Fruit_Nm[].png'),
  (10015, '荔枝', 2, 2, 1, 'Fruit_Lz_[1-1]'),
  (10016, '减分炸弹', 3, 3, -10, 'Fruit_Jfzd_[1-1]'),
  (10017, '死亡炸弹', 4, 4, 0, 'Fruit_Swzd_[1-1]');

-- The store's five items (UserItemDao.itemIds). img_resource is "icon,hint": a frame of UI/Item_Res_Icon.plist
-- and one of UI/Item_Res_Desc.plist.
INSERT INTO store (recordNo_key, id, name, item_type, pay_type, use_type, price, location, "desc", img_resource) VALUES
  (1, 600004, '鲜果时光', 1, 0, 0, 0, 0, NULL, 'Item_Res_Icon_600004.png,Item_Res_Desc_600004.png'),
  (2, 600005, '经典刀', 2, 0, 0, 0, 0, NULL, 'Item_Res_Icon_600005.png,Item_Res_Desc_600005.png'),
  (3, 600006, '普通忍者刀', 2, 0, 0, 0, 0, NULL, 'Item_Res_Icon_600006.png,Item_Res_Desc_600006.png'),
  (4, 600007, '加分刀', 2, 0, 0, 0, 0, NULL, 'Item_Res_Icon_600007.png,Item_Res_Desc_600007.png'),
  (5, 600008, '高级加分刀', 2, 0, 0, 0, 0, NULL, 'Item_Res_Icon_600008.png,Item_Res_Desc_600008.png');

-- The player's items. item_type 1 is used up by count (now_use), 2 is a weapon: exactly one weapon is held and
-- in use (600006); 600005, which classic mode switches to, is held from the start. now_add is the value at
-- level 1: seconds for 600001 and 600004, the score bonus fraction for 600007 and 600008.
INSERT INTO user_item (id, item_type, max_lv, now_lv, now_add, upgrade, hold, use, now_use, max_use, item_name, item_desc, method_use) VALUES
  (600001, 1, 1, 1, 10.0, 0.0, 0, 0, 0, 0, '加时', NULL, NULL),
  (600002, 1, 1, 1, 0.0, 0.0, 0, 0, 0, 0, '道具关', NULL, NULL),
  (600003, 1, 1, 1, 0.0, 0.0, 0, 0, 0, 0, '复活', NULL, NULL),
  (600004, 1, 1, 1, 5.0, 0.0, 1, 0, 3, 0, '鲜果时光', NULL, NULL),
  (600005, 2, 1, 1, 0.0, 0.0, 1, 0, 0, 0, '经典刀', NULL, NULL),
  (600006, 2, 1, 1, 0.0, 0.0, 1, 1, 0, 0, '普通忍者刀', NULL, NULL),
  (600007, 2, 1, 1, 0.1, 0.0, 0, 0, 0, 0, '加分刀', NULL, NULL),
  (600008, 2, 1, 1, 0.2, 0.0, 0, 0, 0, 0, '高级加分刀', NULL, NULL);

-- 3 scenes of 8 points, in point order; only 1-1 is open at first. target_data "value_x_y|..." gives the item
-- dialog's number labels; -1 is no label.
INSERT INTO checkpoints_scene (recordNo_key, scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES
  (1, 1, 'Cyfb', 1, 1, 0, 0, 0, '-1_0_0'),
  (2, 1, 'Cyfb', 2, 0, 0, 0, 0, '-1_0_0'),
  (3, 1, 'Cyfb', 3, 0, 0, 0, 0, '-1_0_0'),
  (4, 1, 'Cyfb', 4, 0, 0, 0, 0, '-1_0_0'),
  (5, 1, 'Cyfb', 5, 0, 0, 0, 0, '-1_0_0'),
  (6, 1, 'Cyfb', 6, 0, 0, 0, 0, '-1_0_0'),
  (7, 1, 'Cyfb', 7, 0, 0, 0, 0, '-1_0_0'),
  (8, 1, 'Cyfb', 8, 0, 0, 0, 0, '-1_0_0'),
  (9, 2, 'Clmx', 1, 0, 0, 0, 0, '-1_0_0'),
  (10, 2, 'Clmx', 2, 0, 0, 0, 0, '-1_0_0'),
  (11, 2, 'Clmx', 3, 0, 0, 0, 0, '-1_0_0'),
  (12, 2, 'Clmx', 4, 0, 0, 0, 0, '-1_0_0'),
  (13, 2, 'Clmx', 5, 0, 0, 0, 0, '-1_0_0'),
  (14, 2, 'Clmx', 6, 0, 0, 0, 0, '-1_0_0'),
  (15, 2, 'Clmx', 7, 0, 0, 0, 0, '-1_0_0'),
  (16, 2, 'Clmx', 8, 0, 0, 0, 0, '-1_0_0'),
  (17, 3, 'Sgzc', 1, 0, 0, 0, 0, '-1_0_0'),
  (18, 3, 'Sgzc', 2, 0, 0, 0, 0, '-1_0_0'),
  (19, 3, 'Sgzc', 3, 0, 0, 0, 0, '-1_0_0'),
  (20, 3, 'Sgzc', 4, 0, 0, 0, 0, '-1_0_0'),
  (21, 3, 'Sgzc', 5, 0, 0, 0, 0, '-1_0_0'),
  (22, 3, 'Sgzc', 6, 0, 0, 0, 0, '-1_0_0'),
  (23, 3, 'Sgzc', 7, 0, 0, 0, 0, '-1_0_0'),
  (24, 3, 'Sgzc', 8, 0, 0, 0, 0, '-1_0_0');

-- Each level's goal (PointTargetTable.descriptions) as StarEvaluator rates it: score_data "1_2_3" stars by
-- score; qk_fruit_id_data the target fruit ids with qk_fruit_count_data "1,2,3" per fruit; ljlq_count_data
-- "1,2,3" by combos (non-zero shows the combo counter); cut_scorebomb_away_data by score bombs cut;
-- fruit_miss_data by misses, in reverse; lq_count_lz_data by lychee slices; lq_must_data "1_2_3,n" by
-- n-combos; is_cut_scorebomb 1: no score from a run that cut a score bomb; use_wepn_id the weapon the score
-- counts with (-1 none). 0,0,0 is no goal. game_type is the FruitLevelGenerator mode (0 normal, 2 score
-- bombs, 4 fruit quota), kind_start_id/kind_end_id its fruit range, score_level its score, wave_lj its most
-- fruits a wave, the bomb columns its score bombs a wave/level and their gap in seconds.
INSERT INTO point_target (scene_id, point_id, game_type, score_level, kind_start_id, kind_end_id, wave_bomb_maxcount, bomb_cd_start, bomb_cd_end, point_bomb_maxcount, wave_lj, score_data, qk_fruit_id_data, qk_fruit_count_data, ljlq_count_data, is_cut_scorebomb, cut_scorebomb_away_data, fruit_miss_data, lq_count_lz_data, use_wepn_id, lq_must_data) VALUES
  (1, 1, 0, 120, 0, 13, 0, 0.0, 0.0, 0, 10, '80_100_120', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (1, 2, 0, 150, 0, 13, 0, 0.0, 0.0, 0, 10, '100_120_150', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (1, 3, 4, 200, 0, 13, 0, 0.0, 0.0, 0, 10, '0_0_0', '10004', '10,12,15', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (1, 4, 0, 200, 0, 13, 0, 0.0, 0.0, 0, 10, '0_0_0', '-1', '0,0,0', '10,15,20', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (1, 5, 0, 200, 0, 13, 0, 0.0, 0.0, 0, 10, '150_180_200', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (1, 6, 0, 400, 0, 13, 0, 0.0, 0.0, 0, 10, '300_350_400', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (1, 7, 2, 260, 0, 13, 1, 2.0, 4.0, 10, 10, '200_230_260', '-1', '0,0,0', '0,0,0', 1, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (1, 8, 0, 350, 0, 13, 0, 0.0, 0.0, 0, 10, '250_300_350', '-1', '0,0,0', '15,20,25', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (2, 1, 0, 200, 0, 13, 0, 0.0, 0.0, 0, 10, '0_0_0', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '20,25,30', -1, '0_0_0,0'),
  (2, 2, 0, 350, 0, 13, 0, 0.0, 0.0, 0, 10, '250_300_350', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (2, 3, 4, 200, 0, 13, 0, 0.0, 0.0, 0, 10, '0_0_0', '10005_10008', '10,13,15', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (2, 4, 0, 200, 0, 13, 0, 0.0, 0.0, 0, 10, '0_0_0', '-1', '0,0,0', '18,22,26', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (2, 5, 0, 300, 0, 13, 0, 0.0, 0.0, 0, 10, '200_250_300', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', 600006, '0_0_0,0'),
  (2, 6, 0, 350, 0, 13, 0, 0.0, 0.0, 0, 10, '250_300_350', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', 600007, '0_0_0,0'),
  (2, 7, 2, 200, 0, 13, 1, 2.0, 4.0, 10, 10, '150_180_200', '-1', '0,0,0', '0,0,0', 0, '3,4,5', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (2, 8, 0, 200, 0, 13, 0, 0.0, 0.0, 0, 10, '0_0_0', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '2,1,0', '0,0,0', -1, '0_0_0,0'),
  (3, 1, 0, 280, 0, 13, 0, 0.0, 0.0, 0, 10, '200_240_280', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (3, 2, 0, 320, 0, 13, 0, 0.0, 0.0, 0, 10, '240_280_320', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (3, 3, 0, 350, 0, 13, 0, 0.0, 0.0, 0, 13, '0_0_0', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '1_2_3,10'),
  (3, 4, 4, 200, 0, 13, 0, 0.0, 0.0, 0, 10, '0_0_0', '10010', '15,20,25', '15,20,25', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (3, 5, 0, 200, 0, 13, 0, 0.0, 0.0, 0, 10, '0_0_0', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '2,1,0', '0,0,0', -1, '0_0_0,0'),
  (3, 6, 0, 400, 0, 13, 0, 0.0, 0.0, 0, 10, '300_350_400', '-1', '0,0,0', '0,0,0', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (3, 7, 2, 250, 0, 13, 1, 2.0, 4.0, 10, 10, '150_200_250', '-1', '0,0,0', '0,0,0', 1, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0'),
  (3, 8, 0, 400, 0, 13, 0, 0.0, 0.0, 0, 10, '300_350_400', '-1', '0,0,0', '20,25,30', 0, '0,0,0', '0,0,0', '0,0,0', -1, '0_0_0,0');
