/*
 * Immutable description of one banner: a numeric id, a pixel size, picture and click-through URLs,
 * a type taken from the network layer, and a sort key. Equality and hashing cover every field. Two
 * banners with the same id but a different URL, size or order are therefore distinct, for instance
 * as keys in a set or map.
 */
package pro.bacca.nextVersion.core.store.model;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonBannerType;

public final class Banner {
    private final long bannerId;

    private final int width;

    private final int height;

    @NotNull
    private final String pictureUrl;

    @NotNull
    private final String onClickUrl;

    @NotNull
    private final JsonBannerType bannerType;

    /**
     * Sort position carried along with the banner; nothing in this class orders by it.
     */
    private final int orderBy;

    public Banner(long bannerId, int width, int height, @NotNull String pictureUrl, @NotNull String onClickUrl, @NotNull JsonBannerType bannerType, int orderBy) {
        this.bannerId = bannerId;
        this.width = width;
        this.height = height;
        this.pictureUrl = pictureUrl;
        this.onClickUrl = onClickUrl;
        this.bannerType = bannerType;
        this.orderBy = orderBy;
    }

    public final long getBannerId() {
        return bannerId;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    @NotNull
    public final String getPictureUrl() {
        return pictureUrl;
    }

    @NotNull
    public final String getOnClickUrl() {
        return onClickUrl;
    }

    @NotNull
    public final JsonBannerType getBannerType() {
        return bannerType;
    }

    public final int getOrderBy() {
        return orderBy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Banner)) {
            return false;
        }
        Banner other = (Banner) o;
        // Primitives are compared with == and references with Objects.equals. All seven fields
        // must match.
        return bannerId == other.bannerId && width == other.width && height == other.height
                && Objects.equals(pictureUrl, other.pictureUrl) && Objects.equals(onClickUrl, other.onClickUrl)
                && Objects.equals(bannerType, other.bannerType) && orderBy == other.orderBy;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id to an int by XOR-ing its upper 32 bits into the lower ones. The
        // usual 31-multiplier chain then runs over the remaining fields in the same order equals
        // uses.
        int result = (int) (bannerId ^ bannerId >>> 32);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + Objects.hashCode(pictureUrl);
        result = 31 * result + Objects.hashCode(onClickUrl);
        result = 31 * result + Objects.hashCode(bannerType);
        result = 31 * result + orderBy;
        return result;
    }

    @Override
    public String toString() {
        return "Banner(id=" + bannerId + ", width=" + width + ", height=" + height + ", pictureUrl=" + pictureUrl
                + ", onClickUrl=" + onClickUrl + ", bannerType=" + bannerType + ", orderBy=" + orderBy + ")";
    }
}
