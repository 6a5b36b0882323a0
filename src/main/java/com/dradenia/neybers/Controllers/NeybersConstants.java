/*
 * Groups plain int codes into nested static classes, one per kind of value, so callers write them
 * as NeybersConstants.NeybersObjectType.NeybersObjectTypeRoom and so on. They are ints, not enums,
 * so any int is accepted where one is expected. Numbers also repeat across groups: 1 is both
 * NeybersQuestTypePublishRooms and NeybersQuestConditionTypeTemplate, so the group must be known
 * from context. Every value is written out explicitly, so adding a name does not renumber the
 * others.
 */
package com.dradenia.neybers.Controllers;

/**
 * Only a holder for the nested groups; it keeps no state of its own.
 */
public class NeybersConstants {

    /**
     * Quest kinds numbered 0 to 8 with no gaps, where 0 is the unknown value.
     */
    public static class NeybersQuestType {
        public static final int NeybersQuestTypeUnknown = 0;
        public static final int NeybersQuestTypePublishRooms = 1;
        public static final int NeybersQuestTypePublishRoomsOfTemplates = 2;
        public static final int NeybersQuestTypePublishRoomsWithItemsFromCategories = 3;
        public static final int NeybersQuestTypeLikePhotos = 4;
        public static final int NeybersQuestTypeFollowProfiles = 5;
        public static final int NeybersQuestTypeInviteFriends = 6;
        public static final int NeybersQuestTypeAddProfileDescription = 7;
        public static final int NeybersQuestTypeAddProfileAvatar = 8;
    }

    /**
     * Condition kinds numbered 0 to 4, with 0 as unknown. The two object kinds and their two
     * category kinds are kept as separate values.
     */
    public static class NeybersQuestConditionType {
        public static final int NeybersQuestConditionTypeUnknown = 0;
        public static final int NeybersQuestConditionTypeTemplate = 1;
        public static final int NeybersQuestConditionTypeTemplateCategory = 2;
        public static final int NeybersQuestConditionTypeInteriorObject = 3;
        public static final int NeybersQuestConditionTypeInteriorObjectCategory = 4;
    }

    /**
     * Status codes 0 to 3, with 0 as unknown. Removed is 2 and Incomplete is 3, so comparing them
     * by size does not follow a completed-to-incomplete order.
     */
    public static class NeybersQuestValidationStatus {
        public static final int NeybersQuestValidationStatusUnknown = 0;
        public static final int NeybersQuestValidationStatusCompleted = 1;
        public static final int NeybersQuestValidationStatusRemoved = 2;
        public static final int NeybersQuestValidationStatusIncomplete = 3;
    }

    /**
     * Only two values: 0 for unknown and 1 for multiply.
     */
    public static class NeybersBlendMode {
        public static final int NeybersBlendModeUnknown = 0;
        public static final int NeybersBlendModeMultiply = 1;
    }

    /**
     * Groups numbered 0 to 19 with no gaps. 0 is named None rather than Unknown, so a zero value
     * reads as belonging to no group.
     */
    public static class NeybersIndexGroup {
        public static final int NeybersIndexGroupNone = 0;
        public static final int NeybersIndexGroupCeiling = 1;
        public static final int NeybersIndexGroupFloor = 2;
        public static final int NeybersIndexGroupMoulding = 3;
        public static final int NeybersIndexGroupWindow = 4;
        public static final int NeybersIndexGroupDoor = 5;
        public static final int NeybersIndexGroupMisc = 6;
        public static final int NeybersIndexGroupWallpaper = 7;
        public static final int NeybersIndexGroupOnWalls = 8;
        public static final int NeybersIndexGroupCarpets = 9;
        public static final int NeybersIndexGroupLightSwitch = 10;
        public static final int NeybersIndexGroupTemplateFrontWall = 11;
        public static final int NeybersIndexGroupTemplateSideWall = 12;
        public static final int NeybersIndexGroupShadow = 13;
        public static final int NeybersIndexGroupWall = 14;
        public static final int NeybersIndexGroupSilhouette = 15;
        public static final int NeybersIndexGroupStoreFront = 16;
        public static final int NeybersIndexGroupWindowWall = 17;
        public static final int NeybersIndexGroupEffect = 18;
        public static final int NeybersIndexGroupPanel = 19;
    }

    /**
     * Only two values: 0 for unknown and 1 for view.
     */
    public static class NeybersMaskType {
        public static final int NeybersMaskTypeUnknown = 0;
        public static final int NeybersMaskTypeView = 1;
    }

    /**
     * Object kinds numbered 0 to 59 with no gaps, where 0 is None. A new kind needs a number not
     * already listed here, or two names will compare equal.
     */
    public static class NeybersObjectType {
        public static final int NeybersObjectTypeNone = 0;
        public static final int NeybersObjectTypeHome = 1;
        public static final int NeybersObjectTypeRoom = 2;
        public static final int NeybersObjectTypeFurniture = 3;
        public static final int NeybersObjectTypeFeed = 4;
        public static final int NeybersObjectTypeRoomState = 5;
        public static final int NeybersObjectTypeUser = 6;
        public static final int NeybersObjectTypeQuiz = 7;
        public static final int NeybersObjectTypeUserRelation = 8;
        public static final int NeybersObjectTypeReward = 9;
        public static final int NeybersObjectTypeHistory = 10;
        public static final int NeybersObjectTypeGoal = 11;
        public static final int NeybersObjectTypeAuction = 12;
        public static final int NeybersObjectTypeMission = 13;
        public static final int NeybersObjectTypeUserMissionFeed = 14;
        public static final int NeybersObjectTypePackage = 15;
        public static final int NeybersObjectTypePhotoFilter = 16;
        public static final int NeybersObjectTypeInteriorObjectFilter = 17;
        public static final int NeybersObjectTypeShowroom = 18;
        public static final int NeybersObjectTypeShowroomFeed = 19;
        public static final int NeybersObjectTypePayment = 20;
        public static final int NeybersObjectTypeShowroomSlot = 21;
        public static final int NeybersObjectTypeLoot = 22;
        public static final int NeybersObjectTypeUserInteriorObject = 23;
        public static final int NeybersObjectTypeMissionObject = 24;
        public static final int NeybersObjectTypeAppleReceipt = 25;
        public static final int NeybersObjectTypePaypalReceipt = 26;
        public static final int NeybersObjectTypeTemplate = 27;
        public static final int NeybersObjectTypeNotification = 28;
        public static final int NeybersObjectTypeAsset = 29;
        public static final int NeybersObjectTypeEditorialAnnouncement = 30;
        public static final int NeybersObjectTypeHashtag = 31;
        public static final int NeybersObjectTypeComment = 32;
        public static final int NeybersObjectTypeTag = 33;
        public static final int NeybersObjectTypeTagType = 34;
        public static final int NeybersObjectTypeInteriorObjectUserAccess = 35;
        public static final int NeybersObjectTypeUserProduct = 36;
        public static final int NeybersObjectTypeChallenge = 37;
        public static final int NeybersObjectTypeAppStoreLink = 38;
        public static final int NeybersObjectTypeWebView = 39;
        public static final int NeybersObjectTypeProductPack = 40;
        public static final int NeybersObjectTypeAlbum = 41;
        public static final int NeybersObjectTypeProduct = 42;
        public static final int NeybersObjectTypeAppleProduct = 43;
        public static final int NeybersObjectTypePaypalProduct = 44;
        public static final int NeybersObjectTypeRecommendedFeed = 45;
        public static final int NeybersObjectTypeStaffPickedFeed = 46;
        public static final int NeybersObjectTypeTemplates = 47;
        public static final int NeybersObjectTypeFeedSearch = 48;
        public static final int NeybersObjectTypeWeekly = 49;
        public static final int NeybersObjectTypeBlogPost = 50;
        public static final int NeybersObjectTypeFeedDescription = 51;
        public static final int NeybersObjectTypeView = 52;
        public static final int NeybersObjectTypeMask = 53;
        public static final int NeybersObjectTypeBrand = 54;
        public static final int NeybersObjectTypeColor = 55;
        public static final int NeybersObjectTypeColorUserAccess = 56;
        public static final int NeybersObjectTypeFeedAsInteriorObject = 57;
        public static final int NeybersObjectTypeTemplateUserAccess = 58;
        public static final int NeybersObjectTypeColorRelation = 59;
    }

    /**
     * These start at 300 rather than 0, so they never equal a code from the other groups, whose
     * highest value is 59.
     */
    public static class NeybersProfileExtensionType {
        public static final int NeybersProfileExtensionTypeUnknown = 300;
        public static final int NeybersProfileExtensionTypeBrand = 301;
    }

    /**
     * Values are 0, 3, 5, 6 and 8, with 0 as unknown. Codes 1, 2, 4 and 7 have no name here, so a
     * switch over these constants sends them to its default branch.
     */
    public static class NeybersCategoryType {
        public static final int NeybersCategoryTypeUnknown = 0;
        public static final int NeybersCategoryTypeDesigners = 3;
        public static final int NeybersCategoryTypeBrands = 5;
        public static final int NeybersCategoryTypeStores = 6;
        public static final int NeybersCategoryTypeSimilar = 8;
    }

    /**
     * Services numbered 0 to 6 with no gaps, where 0 is unknown. Email and text message are in the
     * same list as the social networks.
     */
    public static class NeybersThirdParty {
        public static final int NeybersThirdPartyUnknown = 0;
        public static final int NeybersThirdPartyFacebook = 1;
        public static final int NeybersThirdPartyTwitter = 2;
        public static final int NeybersThirdPartyPinterest = 3;
        public static final int NeybersThirdPartyInstagram = 4;
        public static final int NeybersThirdPartyEmail = 5;
        public static final int NeybersThirdPartyTextMessage = 6;
    }
}
