/*
 * Declares the app's HTTP endpoints as Retrofit methods. Retrofit builds the implementation at
 * runtime, and each method returns a Call that sends one request only when executed or enqueued,
 * then parses the body into the declared response type. GET methods put each argument into the
 * query string in declaration order, and FormUrlEncoded POST methods put each argument into a form
 * body. Most calls repeat api_version, client_secret_key, locale_identifier and session_id, plus
 * user_access_token once signed in. A primitive int is always sent, 0 included, so keeping a key
 * out of a request means picking an overload that does not declare it, while a null String is
 * simply dropped.
 */
package com.dradenia.neybers.Rest;

import com.dradenia.neybers.Responses.Angles;
import com.dradenia.neybers.Responses.Authenticate;
import com.dradenia.neybers.Responses.AutoComplete;
import com.dradenia.neybers.Responses.ChangePassword;
import com.dradenia.neybers.Responses.Color;
import com.dradenia.neybers.Responses.Comments;
import com.dradenia.neybers.Responses.DeleteRoom;
import com.dradenia.neybers.Responses.Editorial;
import com.dradenia.neybers.Responses.Feed;
import com.dradenia.neybers.Responses.FeedInfo;
import com.dradenia.neybers.Responses.Follow;
import com.dradenia.neybers.Responses.InAppPurchaseProducts;
import com.dradenia.neybers.Responses.IsAcctive;
import com.dradenia.neybers.Responses.Likes;
import com.dradenia.neybers.Responses.Materials;
import com.dradenia.neybers.Responses.NeybersPlusResponse;
import com.dradenia.neybers.Responses.Product;
import com.dradenia.neybers.Responses.Profile;
import com.dradenia.neybers.Responses.ProfileMessages;
import com.dradenia.neybers.Responses.ProfileStatsResponse;
import com.dradenia.neybers.Responses.PublishPhoto;
import com.dradenia.neybers.Responses.PublishResponse;
import com.dradenia.neybers.Responses.Purchase;
import com.dradenia.neybers.Responses.QuestResponse;
import com.dradenia.neybers.Responses.Response;
import com.dradenia.neybers.Responses.Room;
import com.dradenia.neybers.Responses.RoomUpdate;
import com.dradenia.neybers.Responses.Rooms;
import com.dradenia.neybers.Responses.Shop;
import com.dradenia.neybers.Responses.TemplateCategories;
import com.dradenia.neybers.Responses.TemplateCategoriesGroup;
import com.dradenia.neybers.Responses.Templates;
import com.dradenia.neybers.Responses.TransactionInfo;
import com.dradenia.neybers.Responses.ValidationReport;
import com.dradenia.neybers.Responses.Version;
import com.dradenia.neybers.Responses.Views;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The interface, which describes all the Neybers API endpoints.
 *
 */

public interface NeybersRestApiInterface {


    /**
     * The fullest shop query sends category_id, category_type_id, from_id, limit, origin_id and
     * origin_type_id. Because almost every parameter is an int, swapping two int arguments still
     * compiles and silently sends each value under the wrong key, so argument order must follow
     * these names. The relative path has no leading slash, so it is resolved under the base URL
     * configured on the Retrofit instance.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("from_id") int from_id, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("origin_id") int origin_id, @Query("origin_type_id") int origin_type_id,
                    @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This is the first overload without origin_id and origin_type_id. Java chooses among shop
     * overloads by argument count and the position of each String. For example, this one takes
     * nine arguments, while both the first overload and the origin_type_id/room_id overload below
     * take eleven. Those two are told apart only because the first ends with a String token, and
     * the other ends with two ints after the token.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("from_id") int from_id, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * origin_type_id and room_id are declared after user_access_token, out of the alphabetical
     * order used by the leading parameters, so they come last in the query string. The same
     * trailing pair ends three more shop overloads below.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("from_id") int from_id, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token, @Query("origin_type_id") int origin_type_id,
                    @Query("room_id") int room_id);

    /**
     * This is the second overload plus order_by_type_id, which is sent between locale_identifier
     * and session_id. It has ten parameters, like the origin_id overload without from_id further
     * down. Only the sixth argument separates the two: an int limit here and a String locale
     * there.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("from_id") int from_id, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("order_by_type_id") int order_by_type_id, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This is the overload with the trailing origin_type_id and room_id pair, minus from_id. Every
     * other key keeps its place, so the query differs from that one only by the missing from_id
     * key.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token, @Query("origin_type_id") int origin_type_id,
                    @Query("room_id") int room_id);

    /**
     * This is the second overload minus from_id. Only limit is sent alongside the category keys,
     * and no from_id key appears in the URL at all.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This is the search form of shop. It sends no category keys, and search_string is sent
     * between locale_identifier and session_id. Retrofit percent-encodes the value, so a term
     * containing & or = stays one parameter. Passing null drops the search_string key and leaves
     * from_id and limit as the only extra keys.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey, @Query("from_id") int from_id,
                    @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                    @Query("search_string") String search_string, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This is the search overload above without from_id. A null search_string removes that key
     * too, leaving limit as the only int besides session_id.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier,
                    @Query("search_string") String search_string, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This is the category query with neither from_id nor limit. Whatever bounds the result count
     * is left entirely to the server for this form.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("locale_identifier") String locale_identifier,
                    @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This is the overload above plus origin_type_id and room_id. They follow user_access_token,
     * as in the other overloads that carry this pair.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("locale_identifier") String locale_identifier,
                    @Query("session_id") int session_id, @Query("user_access_token") String user_access_token,
                    @Query("origin_type_id") int origin_type_id, @Query("room_id") int room_id);

    /**
     * This is the smallest shop request: no category, search, paging or origin keys, only the
     * parameters that most calls in this interface repeat.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This is the smallest shop request plus the trailing origin_type_id and room_id pair, sent
     * after user_access_token.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token, @Query("origin_type_id") int origin_type_id,
                    @Query("room_id") int room_id);

    /**
     * This is the first overload without from_id. origin_id and origin_type_id both stay, between
     * locale_identifier and session_id, in alphabetical order.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("origin_id") int origin_id, @Query("origin_type_id") int origin_type_id,
                    @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This is the order_by_type_id overload without from_id. With nine parameters it shares its
     * count with the no-from_id variants of the origin and category queries, so the int and String
     * positions must match exactly.
     */
    @GET("shop")
    Call<Shop> shop(@Query("api_version") String apiVersion, @Query("category_id") int category_id, @Query("category_type_id") int category_type_id,
                    @Query("client_secret_key") String clientSecretKey, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("order_by_type_id") int order_by_type_id,
                    @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);


    /**
     * editorial with from_id and limit. Both are ints, so passing 0 still sends from_id=0, not an
     * absent key. Use the next overload to leave from_id out.
     */
    @GET("editorial")
    Call<Editorial> editorial(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                              @Query("from_id") int from_id, @Query("limit") int limit,
                              @Query("locale_identifier") String locale_identifier,
                              @Query("session_id") int session_id,
                              @Query("user_access_token") String user_access_token);

    /**
     * This editorial request is the same as the previous one but never sends from_id.
     */
    @GET("editorial")
    Call<Editorial> editorial(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                              @Query("limit") int limit,
                              @Query("locale_identifier") String locale_identifier,
                              @Query("session_id") int session_id,
                              @Query("user_access_token") String user_access_token);

    /**
     * materials with material_type_id. asset_group_id and index_group are always sent as numbers,
     * so a 0 reaches the server as a value.
     */
    @GET("materials")
    Call<Materials> materials(@Query("api_version") String apiVersion, @Query("asset_group_id") int asset_group_id,
                              @Query("client_secret_key") String clientSecretKey, @Query("index_group") int index_group,
                              @Query("locale_identifier") String locale_identifier, @Query("material_type_id") int material_type_id,
                              @Query("session_id") int session_id,
                              @Query("user_access_token") String user_access_token);

    /**
     * This materials request is the same as the previous one but omits material_type_id from the
     * query entirely.
     */
    @GET("materials")
    Call<Materials> materials(@Query("api_version") String apiVersion, @Query("asset_group_id") int asset_group_id,
                              @Query("client_secret_key") String clientSecretKey, @Query("index_group") int index_group,
                              @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                              @Query("user_access_token") String user_access_token);

    /**
     * This sends target_id and target_type_id as a pair, and the body is parsed as
     * TransactionInfo. Both are ints, so neither can be left out through this method.
     */
    @GET("pre_transaction_information")
    Call<TransactionInfo> pre_transaction_information(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                                                      @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                                                      @Query("target_id") int target_id, @Query("target_type_id") int target_type_id,
                                                      @Query("user_access_token") String user_access_token);

    /**
     * All four templates methods call the same path. The overload fixes both the keys sent and the
     * type Retrofit parses into, so this one, with category_group_id, category_id, from_id and
     * limit, always yields Templates.
     */
    @GET("templates")
    Call<Templates> templates(@Query("api_version") String apiVersion, @Query("category_group_id") int category_group_id,
                              @Query("category_id") int category_id, @Query("client_secret_key") String clientSecretKey,
                              @Query("from_id") int from_id, @Query("limit") int limit,
                              @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                              @Query("user_access_token") String user_access_token);

    /**
     * This is the Templates overload without from_id. The response is still parsed as Templates.
     */
    @GET("templates")
    Call<Templates> templates(@Query("api_version") String apiVersion, @Query("category_group_id") int category_group_id,
                              @Query("category_id") int category_id, @Query("client_secret_key") String clientSecretKey,
                              @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                              @Query("session_id") int session_id,
                              @Query("user_access_token") String user_access_token);

    /**
     * Only category_group_id is sent, and the body is parsed as TemplateCategories. Adding
     * category_id here would not change the parse type, so a request needing Templates must go
     * through one of the two overloads above.
     */
    @GET("templates")
    Call<TemplateCategories> templates(@Query("api_version") String apiVersion, @Query("category_group_id") int category_group_id,
                                       @Query("client_secret_key") String clientSecretKey,
                                       @Query("locale_identifier") String locale_identifier,
                                       @Query("session_id") int session_id,
                                       @Query("user_access_token") String user_access_token);

    /**
     * This templates request sends no category keys, only limit, and the body is parsed as
     * TemplateCategoriesGroup.
     */
    @GET("templates")
    Call<TemplateCategoriesGroup> templates(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                                            @Query("limit") int limit,
                                            @Query("locale_identifier") String locale_identifier,
                                            @Query("session_id") int session_id,
                                            @Query("user_access_token") String user_access_token);

    /**
     * version takes client_version as an int and no user_access_token. Its argument list needs no
     * signed-in token.
     */
    @GET("version")
    Call<Version> version(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                          @Query("client_version") int client_version, @Query("locale_identifier") String locale_identifier,
                          @Query("session_id") int session_id);

    /**
     * profile_messages with from_id and limit. It carries no user_id, so the target comes only
     * from user_access_token.
     */
    @GET("profile_messages")
    Call<ProfileMessages> profile_messages(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                                           @Query("from_id") int from_id, @Query("limit") int limit,
                                           @Query("locale_identifier") String locale_identifier,
                                           @Query("session_id") int session_id,
                                           @Query("user_access_token") String user_access_token);

    /**
     * This profile_messages request is the same as the previous one without the from_id key.
     */
    @GET("profile_messages")
    Call<ProfileMessages> profile_messages(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                                           @Query("limit") int limit,
                                           @Query("locale_identifier") String locale_identifier,
                                           @Query("session_id") int session_id,
                                           @Query("user_access_token") String user_access_token);

    /**
     * product sends two separate caps, feed_limit and similar_product_limit, each as its own int
     * key next to product_id.
     */
    @GET("product")
    Call<Product> product(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                          @Query("feed_limit") int feed_limit, @Query("locale_identifier") String locale_identifier,
                          @Query("product_id") int product_id, @Query("session_id") int session_id,
                          @Query("similar_product_limit") int similar_product_limit, @Query("user_access_token") String user_access_token);

    /**
     * profile_stats takes no user_id. Like profile_messages, it relies only on user_access_token.
     */
    @GET("profile_stats")
    Call<ProfileStatsResponse> profile_stats(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                                             @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                                             @Query("user_access_token") String user_access_token);


    /**
     * views for one product_id with a limit. The same parameter shape is used by colors below,
     * with a different path and response type.
     */
    @GET("views")
    Call<Views> views(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey, @Query("limit") int limit,
                      @Query("locale_identifier") String locale_identifier, @Query("product_id") int product_id,
                      @Query("session_id") int session_id, @Query("user_access_token") String user_access_token);

    /**
     * colors shares views' exact parameter types and order. Only the path and the Color result
     * differ, so the two are easy to confuse.
     */
    @GET("colors")
    Call<Color> colors(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey, @Query("limit") int limit,
                       @Query("locale_identifier") String locale_identifier, @Query("product_id") int product_id,
                       @Query("session_id") int session_id,
                       @Query("user_access_token") String user_access_token);

    /**
     * angles is keyed by interior_object_id rather than product_id, which is sent between
     * client_secret_key and limit.
     */
    @GET("angles")
    Call<Angles> angles(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                        @Query("interior_object_id") int interior_object_id, @Query("limit") int limit,
                        @Query("locale_identifier") String locale_identifier,
                        @Query("session_id") int session_id,
                        @Query("user_access_token") String user_access_token);

    /**
     * follow is a GET whose follow flag is an int, not a boolean, so the caller passes the number
     * the server expects. user_id is declared after user_access_token and so comes last in the
     * query.
     */
    @GET("follow")
    Call<IsAcctive> follow(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey, @Query("follow") int follow,
                           @Query("locale_identifier") String locale_identifier,
                           @Query("session_id") int session_id,
                           @Query("user_access_token") String user_access_token, @Query("user_id") int user_id);

    /**
     * following with from_id. Here too user_id is the last parameter, after the token.
     */
    @GET("following")
    Call<Follow> following(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey, @Query("from_id") int from_id,
                           @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                           @Query("session_id") int session_id,
                           @Query("user_access_token") String user_access_token, @Query("user_id") int user_id);

    /**
     * This following request is the same as the previous one without from_id.
     */
    @GET("following")
    Call<Follow> following(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                           @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                           @Query("session_id") int session_id,
                           @Query("user_access_token") String user_access_token, @Query("user_id") int user_id);

    /**
     * followers mirrors following exactly apart from the path, so the two return the same Follow
     * type.
     */
    @GET("followers")
    Call<Follow> followers(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey, @Query("from_id") int from_id,
                           @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                           @Query("session_id") int session_id,
                           @Query("user_access_token") String user_access_token, @Query("user_id") int user_id);

    /**
     * This followers request is the same as the previous one without from_id.
     */
    @GET("followers")
    Call<Follow> followers(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                           @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                           @Query("session_id") int session_id,
                           @Query("user_access_token") String user_access_token, @Query("user_id") int user_id);

    /**
     * The GET profile is one of three Java methods named profile. This one reads by user_id from
     * the "profile" path without a trailing slash, while the two POST variants use "profile/".
     */
    @GET("profile")
    Call<Profile> profile(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                          @Query("locale_identifier") String locale_identifier,
                          @Query("session_id") int session_id,
                          @Query("user_access_token") String user_access_token, @Query("user_id") int user_id);

    /**
     * The GET quest takes no ids and returns QuestResponse. The POST quest below sends the ids to
     * act on.
     */
    @GET("quest")
    Call<QuestResponse> quest(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
             @Query("locale_identifier") String locale_identifier,
             @Query("session_id") int session_id,
             @Query("user_access_token") String user_access_token);

    /**
     * This password change posts new_password and old_password in the form body, not the URL. A
     * null String drops its field from the body.
     */
    @FormUrlEncoded
    @POST("profile/")
    Call<ChangePassword> profile(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                          @Field("locale_identifier") String locale_identifier, @Field("new_password") String new_password,
                          @Field("old_password") String old_password, @Field("session_id") int session_id,
                          @Field("user_access_token") String user_access_token);

    /**
     * autocomplete sends search_string in the query, percent-encoded by Retrofit. A null
     * search_string omits the key.
     */
    @GET("autocomplete")
    Call<AutoComplete> autocomplete(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                                    @Query("locale_identifier") String locale_identifier, @Query("search_string") String search_string,
                                    @Query("session_id") int session_id, @Query("user_access_token") String user_access_token);

    /**
     * feed_info sends two separate counts, number_of_comments and number_of_likes, next to
     * feed_id.
     */
    @GET("feed_info")
    Call<FeedInfo> feed_info(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                             @Query("feed_id") int feed_id, @Query("locale_identifier") String locale_identifier,
                             @Query("number_of_comments") int number_of_comments, @Query("number_of_likes") int number_of_likes,
                             @Query("session_id") int session_id, @Query("user_access_token") String user_access_token);

    /**
     * likes for one feed_id, with limit sent as a plain int.
     */
    @GET("likes")
    Call<Likes> likes(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                      @Query("feed_id") int feed_id, @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                      @Query("session_id") int session_id, @Query("user_access_token") String user_access_token);

    /**
     * The varargs parameter must be last in Java, which is why it follows user_access_token.
     * Retrofit sends one user_quest_ids[] field per element. For example, passing 4 and 9 sends
     * two such fields with those values, and passing no ids sends no user_quest_ids[] field at
     * all.
     */
    @FormUrlEncoded
    @POST("quest/")
    Call<ValidationReport> quest(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                 @Field("locale_identifier") String locale_identifier,
                                 @Field("session_id") int session_id, @Field("user_access_token") String user_access_token,
                                 @Field("user_quest_ids[]") int ... user_quest_ids);

    /**
     * in_app_purchase_products selects the product list by the int store_id.
     */
    @GET("in_app_purchase_products")
    Call<InAppPurchaseProducts> in_app_purchase_products(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                                                         @Query("locale_identifier") String locale_identifier,
                                                         @Query("session_id") int session_id, @Query("store_id") int store_id,
                                                         @Query("user_access_token") String user_access_token);

    /**
     * The four GET room overloads are told apart only by parameter types. This one has six
     * parameters, with room_id last after the token, and the next two also take six. The first
     * ends String, int, while the feed_id one places its int third and the template_id one ends
     * int, String.
     */
    @GET("room")
    Call<Room> room(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("locale_identifier") String locale_identifier,
                    @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token, @Query("room_id") int room_id);

    /**
     * This room request looks up by feed_id, sent between client_secret_key and locale_identifier.
     */
    @GET("room")
    Call<Room> room(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("feed_id") int feed_id,
                    @Query("locale_identifier") String locale_identifier,
                    @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This room request looks up by template_id, sent after session_id and before
     * user_access_token.
     */
    @GET("room")
    Call<Room> room(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("locale_identifier") String locale_identifier,
                    @Query("session_id") int session_id, @Query("template_id") int template_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This room request is built from image and room dimensions plus photo_template_id. image_name
     * is the only optional value here, since a null String drops it while every dimension is
     * always sent.
     */
    @GET("room")
    Call<Room> room(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("image_height") int image_height, @Query("image_name") String image_name,
                    @Query("image_width") int image_width, @Query("locale_identifier") String locale_identifier,
                    @Query("photo_template_id") int photo_template_id, @Query("room_height") int room_height,
                    @Query("room_width") int room_width, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * rooms with from_id, for the account given by user_id, which comes last after the token.
     */
    @GET("rooms")
    Call<Rooms> rooms(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                      @Query("from_id") int from_id, @Query("limit") int limit,
                      @Query("locale_identifier") String locale_identifier,
                      @Query("session_id") int session_id,
                      @Query("user_access_token") String user_access_token, @Query("user_id") int user_id);

    /**
     * This rooms request is the same as the previous one without from_id.
     */
    @GET("rooms")
    Call<Rooms> rooms(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                      @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                      @Query("session_id") int session_id,
                      @Query("user_access_token") String user_access_token, @Query("user_id") int user_id);

    /**
     * Of the feed overloads, only this one and the fifth send target_type_id. The third and the
     * seventh send target_id alone, declared last.
     */
    @GET("feed")
    Call<Feed> feed(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("comment_limit") int comment_limit, @Query("feed_type_id") int feed_type_id,
                    @Query("from_id") int from_id, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("session_id") int session_id,
                    @Query("target_id") int target_id, @Query("target_type_id") int target_type_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This sends search_string. Passing it as null removes it from the query and leaves this equal
     * to the fourth feed overload.
     */
    @GET("feed")
    Call<Feed> feed(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("comment_limit") int comment_limit, @Query("feed_type_id") int feed_type_id,
                    @Query("from_id") int from_id, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("order_by_id") int order_by_id,
                    @Query("search_string") String search_string, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * Three feed overloads take eleven arguments: the first, the second and this one. Java
     * separates them only by the position of String parameters. This one has Strings at the
     * seventh and tenth places with target_id last, the first has its token at the eleventh, and
     * the second has search_string at the ninth.
     */
    @GET("feed")
    Call<Feed> feed(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("comment_limit") int comment_limit, @Query("feed_type_id") int feed_type_id,
                    @Query("from_id") int from_id, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("order_by_id") int order_by_id,
                    @Query("session_id") int session_id, @Query("user_access_token") String user_access_token,
                    @Query("target_id") int target_id);

    /**
     * This is the base feed query with order_by_id, with no target, search or target_type_id keys.
     */
    @GET("feed")
    Call<Feed> feed(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("comment_limit") int comment_limit, @Query("feed_type_id") int feed_type_id,
                    @Query("from_id") int from_id, @Query("limit") int limit,
                    @Query("locale_identifier") String locale_identifier, @Query("order_by_id") int order_by_id,
                    @Query("session_id") int session_id, @Query("user_access_token") String user_access_token);

    /**
     * This is like the first feed overload without from_id.
     */
    @GET("feed")
    Call<Feed> feed(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("comment_limit") int comment_limit, @Query("feed_type_id") int feed_type_id,
                    @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                    @Query("session_id") int session_id, @Query("target_id") int target_id,
                    @Query("target_type_id") int target_type_id, @Query("user_access_token") String user_access_token);

    /**
     * This is the overload above without from_id. It sends the same keys minus that one.
     */
    @GET("feed")
    Call<Feed> feed(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("comment_limit") int comment_limit, @Query("feed_type_id") int feed_type_id,
                    @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                    @Query("order_by_id") int order_by_id, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token);

    /**
     * This is the target_id overload without from_id. target_id still trails user_access_token,
     * and no target_type_id is sent.
     */
    @GET("feed")
    Call<Feed> feed(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("comment_limit") int comment_limit, @Query("feed_type_id") int feed_type_id,
                    @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                    @Query("order_by_id") int order_by_id, @Query("session_id") int session_id,
                    @Query("user_access_token") String user_access_token,
                    @Query("target_id") int target_id);

    /**
     * This is like the second feed overload without from_id. A null search_string leaves it equal
     * to the sixth.
     */
    @GET("feed")
    Call<Feed> feed(@Query("api_version") String apiVersion, @Query("client_secret_key") String clientSecretKey,
                    @Query("comment_limit") int comment_limit, @Query("feed_type_id") int feed_type_id,
                    @Query("limit") int limit, @Query("locale_identifier") String locale_identifier,
                    @Query("order_by_id") int order_by_id, @Query("search_string") String search_string,
                    @Query("session_id") int session_id, @Query("user_access_token") String user_access_token);

    /**
     * The profile update posts its values as form fields. description, image_name, name and
     * user_name are Strings, so any passed as null is left out of the body.
     * cloudinary_thumbnail_version and email_subscription are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("profile/")
    Call<IsAcctive> profile(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                            @Field("cloudinary_thumbnail_version") int cloudinary_thumbnail_version,
                            @Field("description") String description, @Field("email_subscription") int email_subscription,
                            @Field("image_name") String image_name, @Field("locale_identifier") String locale_identifier,
                            @Field("name") String name,
                            @Field("session_id") int session_id,
                            @Field("user_access_token") String user_access_token, @Field("user_name") String user_name);

    /**
     * The room content is sent whole as a single form field named room. Its format is whatever the
     * caller has already serialized into the String.
     */
    @FormUrlEncoded
    @POST("room/")
    Call<RoomUpdate> room(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                          @Field("locale_identifier") String locale_identifier,
                          @Field("session_id") int session_id, @Field("user_access_token") String user_access_token,
                          @Field("room") String room);

    /**
     * The base purchase posts asset_id and room_id. The two overloads below add keys to the same
     * path and return the same Purchase type.
     */
    @FormUrlEncoded
    @POST("purchase/")
    Call<Purchase> purchase(@Field("api_version") String apiVersion, @Field("asset_id") int asset_id,
                            @Field("client_secret_key") String clientSecretKey,
                            @Field("locale_identifier") String locale_identifier, @Field("room_id") int room_id,
                            @Field("session_id") int session_id,
                            @Field("user_access_token") String user_access_token);

    /**
     * This purchase adds color_id and color_relation_id, sent between client_secret_key and
     * locale_identifier. With nine arguments it cannot be mistaken for the seven-argument base
     * overload.
     */
    @FormUrlEncoded
    @POST("purchase/")
    Call<Purchase> purchase(@Field("api_version") String apiVersion, @Field("asset_id") int asset_id,
                            @Field("client_secret_key") String clientSecretKey, @Field("color_id") int color_id,
                            @Field("color_relation_id") int color_relation_id, @Field("locale_identifier") String locale_identifier,
                            @Field("room_id") int room_id, @Field("session_id") int session_id, @Field("user_access_token") String user_access_token);

    /**
     * This purchase adds type_id between session_id and user_access_token. With eight arguments it
     * sits between the other two purchase overloads.
     */
    @FormUrlEncoded
    @POST("purchase/")
    Call<Purchase> purchase(@Field("api_version") String apiVersion, @Field("asset_id") int asset_id,
                            @Field("client_secret_key") String clientSecretKey,
                            @Field("locale_identifier") String locale_identifier, @Field("room_id") int room_id,
                            @Field("session_id") int session_id, @Field("type_id") int type_id,
                            @Field("user_access_token") String user_access_token);

    /**
     * resetPassword sends neither session_id nor user_access_token, only the shared client keys
     * and the email. The body is parsed as the base Response.
     */
    @FormUrlEncoded
    @POST("reset_password/")
    Call<Response> resetPassword(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                 @Field("locale_identifier") String locale_identifier, @Field("email") String email);

    /**
     * The comment text travels form-encoded in the body, so characters such as & or = inside it do
     * not split fields.
     */
    @FormUrlEncoded
    @POST("comments/")
    Call<Comments> comments(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                            @Field("feed_id") int feed_id, @Field("locale_identifier") String locale_identifier,
                            @Field("session_id") int session_id, @Field("text") String text,
                            @Field("user_access_token") String user_access_token);

    /**
     * All three publish methods post to the same path. This one sends a serialized room String and
     * parses into PublishResponse, while the two below send photo geometry and parse into
     * PublishPhoto.
     */
    @FormUrlEncoded
    @POST("publish/")
    Call<PublishResponse> publish(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                  @Field("locale_identifier") String locale_identifier, @Field("room") String room,
                                  @Field("session_id") int session_id, @Field("user_access_token") String user_access_token);

    /**
     * This photo publish sends available_in_store and is_public as ints, along with left, top,
     * image and viewport sizes. All of these are always present in the body.
     */
    @FormUrlEncoded
    @POST("publish/")
    Call<PublishPhoto> publish(@Field("api_version") String apiVersion, @Field("available_in_store") int available_in_store,
                               @Field("client_secret_key") String clientSecretKey, @Field("feed_id") int feed_id,
                               @Field("image_height") int image_height, @Field("image_width") int image_width,
                               @Field("is_public") int is_public, @Field("left") int left,
                               @Field("locale_identifier") String locale_identifier, @Field("session_id") int session_id,
                               @Field("top") int top, @Field("user_access_token") String user_access_token,
                               @Field("viewport_height") int viewport_height,
                               @Field("viewport_width") int viewport_width);

    /**
     * This is the photo publish above plus a name field. A null name drops that field, leaving a
     * body identical to the overload above.
     */
    @FormUrlEncoded
    @POST("publish/")
    Call<PublishPhoto> publish(@Field("api_version") String apiVersion, @Field("available_in_store") int available_in_store,
                               @Field("client_secret_key") String clientSecretKey, @Field("feed_id") int feed_id,
                               @Field("image_height") int image_height, @Field("image_width") int image_width,
                               @Field("is_public") int is_public, @Field("left") int left,
                               @Field("locale_identifier") String locale_identifier, @Field("name") String name,
                               @Field("session_id") int session_id,
                               @Field("top") int top, @Field("user_access_token") String user_access_token,
                               @Field("viewport_height") int viewport_height, @Field("viewport_width") int viewport_width);

    /**
     * report_content reports a feed_id. The comment variant below has the very same parameter
     * types in the same order, so Java could not overload them, and it needs its own method name.
     */
    @FormUrlEncoded
    @POST("report_content/")
    Call<Response> report_content(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                  @Field("feed_id") int feed_id,
                                  @Field("locale_identifier") String locale_identifier,
                                  @Field("session_id") int session_id,
                                  @Field("user_access_token") String user_access_token);

    /**
     * This posts to the same report_content path as above, but with comment_id in place of
     * feed_id.
     */
    @FormUrlEncoded
    @POST("report_content/")
    Call<Response> report_content_comment(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                  @Field("comment_id") int comment_id,
                                  @Field("locale_identifier") String locale_identifier,
                                  @Field("session_id") int session_id,
                                  @Field("user_access_token") String user_access_token);

    /**
     * delete_comment identifies the comment by comment_id, which here is sent after
     * locale_identifier.
     */
    @FormUrlEncoded
    @POST("delete_comment/")
    Call<Response> delete_comment(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                  @Field("locale_identifier") String locale_identifier, @Field("comment_id") int comment_id,
                                  @Field("session_id") int session_id,
                                  @Field("user_access_token") String user_access_token);

    /**
     * delete_feed parses its result into DeleteRoom, the same type used by delete_room below.
     */
    @FormUrlEncoded
    @POST("delete_feed/")
    Call<DeleteRoom> delete_feed(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                 @Field("locale_identifier") String locale_identifier, @Field("feed_id") int feed_id,
                                 @Field("session_id") int session_id,
                                 @Field("user_access_token") String user_access_token);

    /**
     * delete_room identifies the room by room_id and shares delete_feed's parameter shape.
     */
    @FormUrlEncoded
    @POST("delete_room/")
    Call<DeleteRoom> delete_room(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                 @Field("locale_identifier") String locale_identifier, @Field("room_id") int room_id,
                                 @Field("session_id") int session_id,
                                 @Field("user_access_token") String user_access_token);

    /**
     * Registering and unregistering post to the same device_token path with identical parameter
     * types, hence the two method names. This one sends register_device_token together with
     * device_vendor.
     */
    @FormUrlEncoded
    @POST("device_token/")
    Call<IsAcctive> device_token(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                 @Field("locale_identifier") String locale_identifier,
                                 @Field("session_id") int session_id,
                                 @Field("user_access_token") String user_access_token, @Field("register_device_token") String register_device_token,
                                 @Field("device_vendor") String device_vendor);

    /**
     * Unregistering sends the token under unregister_device_token instead, so the field name tells
     * the server which action to take.
     */
    @FormUrlEncoded
    @POST("device_token/")
    Call<IsAcctive> unregister_device_token(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                 @Field("locale_identifier") String locale_identifier,
                                 @Field("session_id") int session_id,
                                 @Field("user_access_token") String user_access_token,
                                 @Field("unregister_device_token") String unregister_device_token,
                                 @Field("device_vendor") String device_vendor);

    /**
     * The email and password sign-in. Neither sign-in form sends a user_access_token, and both are
     * parsed into Authenticate.
     */
    @FormUrlEncoded
    @POST("authenticate/")
    Call<Authenticate> authenticate(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                    @Field("email") String email, @Field("password") String password,
                                    @Field("authentication_type_id") int authentication_type_id,
                                    @Field("locale_identifier") String locale_identifier, @Field("session_id") int session_id);

    /**
     * The token-based sign-in sends token with authentication_type_id instead of email and
     * password. Its six arguments keep it distinct from the seven-argument form above.
     */
    @FormUrlEncoded
    @POST("authenticate/")
    Call<Authenticate> authenticate(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                    @Field("authentication_type_id") int authentication_type_id, @Field("token") String token,
                                    @Field("locale_identifier") String locale_identifier, @Field("session_id") int session_id);

    /**
     * This account creation sends email, password, authentication_type_id and name. Like sign-in,
     * it parses into Authenticate and needs no user_access_token.
     */
    @FormUrlEncoded
    @POST("create_user/")
    Call<Authenticate> createUser(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                  @Field("email") String email,
                                  @Field("password") String password, @Field("authentication_type_id") int authentication_type_id,
                                  @Field("locale_identifier") String locale_identifier,
                                  @Field("name") String name, @Field("session_id") int session_id);

    /**
     * This account creation sends token with authentication_type_id, mirroring the token sign-in
     * but on the create_user path.
     */
    @FormUrlEncoded
    @POST("create_user/")
    Call<Authenticate> createUser(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                  @Field("authentication_type_id") int authentication_type_id, @Field("token") String token,
                                  @Field("locale_identifier") String locale_identifier,
                                  @Field("session_id") int session_id);

    /**
     * delete_user sends both user_access_token and an explicit user_id, both in the form body.
     */
    @FormUrlEncoded
    @POST("delete_user/")
    Call<IsAcctive> delete_user(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                                @Field("locale_identifier") String locale_identifier,
                                @Field("session_id") int session_id,
                                @Field("user_access_token") String user_access_token, @Field("user_id") int user_id);

    /**
     * delete_quest removes one user_quest_id per call, unlike the varargs quest POST. The response
     * body is converted to Boolean by the converter on the Retrofit instance.
     */
    @FormUrlEncoded
    @POST("delete_quest/")
    Call<Boolean> delete_quest(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                               @Field("locale_identifier") String locale_identifier,
                               @Field("session_id") int session_id, @Field("user_access_token") String user_access_token,
                               @Field("user_quest_id") int user_quest_id);

    /**
     * The three like overloads post to the same path. This one targets product_id together with
     * target_type_id, and like is an int flag that is always sent.
     */
    @FormUrlEncoded
    @POST("like/")
    Call<IsAcctive> like(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                         @Field("like") int like, @Field("locale_identifier") String locale_identifier,
                         @Field("session_id") int session_id,
                         @Field("product_id") int product_id, @Field("target_type_id") int target_type_id,
                         @Field("user_access_token") String user_access_token);

    /**
     * This like targets feed_id and sends no target_type_id. It has seven arguments, as does the
     * editorial overload below, and they differ only in where feed_id and editorial_item_id sit.
     */
    @FormUrlEncoded
    @POST("like/")
    Call<IsAcctive> like(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                         @Field("feed_id") int feed_id, @Field("like") int like,
                         @Field("locale_identifier") String locale_identifier,
                         @Field("session_id") int session_id,
                         @Field("user_access_token") String user_access_token);

    /**
     * This like targets editorial_item_id, declared last after user_access_token.
     */
    @FormUrlEncoded
    @POST("like/")
    Call<IsAcctive> like(@Field("api_version") String apiVersion, @Field("client_secret_key") String clientSecretKey,
                         @Field("like") int like, @Field("locale_identifier") String locale_identifier,
                         @Field("session_id") int session_id,
                         @Field("user_access_token") String user_access_token, @Field("editorial_item_id") int editorial_item_id);

    /**
     * Registers a store purchase with store_id, subscription_id and google_token. The two Strings
     * are dropped from the body if null, while store_id is always sent.
     */
    @FormUrlEncoded
    @POST("in_app_purchase_register_purchase/")
    Call<NeybersPlusResponse> in_app_purchase_register_purchase(@Field("api_version") String apiVersion,
                                 @Field("client_secret_key") String clientSecretKey,
                                 @Field("locale_identifier") String locale_identifier,
                                 @Field("session_id") int session_id,
                                 @Field("user_access_token") String user_access_token,
                                 @Field("store_id") int store_id,
                                 @Field("subscription_id") String subscription_id,
                                 @Field("google_token") String google_token
    );

}
